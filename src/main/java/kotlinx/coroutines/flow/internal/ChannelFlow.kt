package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

// Suspend block that receives the collector; it always fails with a NullPointerException.
internal val collectWithContextUndispatched: suspend (FlowCollector<Any?>) -> Unit = {
    throw NullPointerException()
}
