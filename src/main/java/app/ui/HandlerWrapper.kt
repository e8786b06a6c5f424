/*
 * Exposes a Handler through an interface; MainHandlerWrapper simply returns the handler passed to
 * its constructor.
 */
package app.ui

import android.os.Handler

/** A handler that work is posted to. */
interface HandlerWrapper {
    val handler: Handler
}

/** Posts to [handler], a handler of the main thread. */
class MainHandlerWrapper(override val handler: Handler) : HandlerWrapper
