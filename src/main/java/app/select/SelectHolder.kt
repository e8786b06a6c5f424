/*
 * Holds four values for a select clause in untyped fields, filled by one of two constructors. The
 * one-letter accessors cast each field back to the type that the channel constructor stores.
 */
package app.select

import com.airbnb.lottie.model.content.TextRangeUnits
import functions.ClauseFunction
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.b_2
import kotlinx.coroutines.selects.c_2

class SelectHolder : c_2 {
    @JvmField val source: Any?
    @JvmField val firstFunction: Any?
    @JvmField val secondFunction: Any?
    @JvmField val clause: Any?

    constructor(source: RangeValue, firstFunction: RangeValue, secondFunction: RangeValue, clause: TextRangeUnits) {
        this.source = source
        this.firstFunction = firstFunction
        this.secondFunction = secondFunction
        this.clause = clause
    }

    /**
     * The function arguments must be function references, because the cast throws
     * ClassCastException for any other ClauseFunction implementation.
     */
    constructor(source: BufferedChannel<*>, firstFunction: ClauseFunction, secondFunction: ClauseFunction, clause: b_2) {
        this.source = source
        this.firstFunction = firstFunction as FunctionReferenceImpl
        this.secondFunction = secondFunction as FunctionReferenceImpl
        this.clause = clause
    }

    override fun a(): ClauseFunction = firstFunction as ClauseFunction

    /**
     * The return type is Any, but the value is still cast to BufferedChannel, so any other source
     * type throws here.
     */
    override fun b(): Any = source as BufferedChannel<*>

    override fun c(): ClauseFunction = clause as b_2

    override fun d(): ClauseFunction = secondFunction as ClauseFunction
}
