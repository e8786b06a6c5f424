/*
 * Implementations supply the five level methods. Every other method is a default that reorders the
 * arguments and forwards, so overriding only those five changes the behaviour of all of them.
 * Overloads are told apart by argument order: the (String, Class) forms take no throwable, while
 * the (Class, String, Throwable?) forms may carry one.
 */
package logging

/**
 * The app logger. Messages are tagged with the class they come from; callers pass the class after
 * the message, or, with a throwable, the class first. The shorter names forward to the five
 * log methods.
 */
interface Logger2 {
    fun logDebug(msg: String, tag: Class<*>)
    fun logInfo(msg: String, c: Class<*>?)
    fun logWarn(msg: String, tag: Class<*>)
    fun logPerf(msg: String, tag: Class<*>)
    fun logError(tag: Class<*>, msg: String, e: Throwable?)

    /**
     * Both argument orders end at logInfo; log, info, i and logMessage add no behaviour of their
     * own.
     */
    fun log(msg: String, tag: Class<*>) = logInfo(msg, tag)
    fun log(tag: Class<*>, msg: String) = logInfo(msg, tag)
    fun info(msg: String, tag: Class<*>) = logInfo(msg, tag)
    fun i(msg: String, tag: Class<*>) = logInfo(msg, tag)
    fun logMessage(msg: String, tag: Class<*>) = logInfo(msg, tag)
    fun debug(msg: String, tag: Class<*>) = logDebug(msg, tag)
    fun debug(tag: Class<*>, msg: String) = logDebug(msg, tag)
    fun d(msg: String, tag: Class<*>) = logDebug(msg, tag)
    fun warn(msg: String, tag: Class<*>) = logWarn(msg, tag)
    fun warning(msg: String, tag: Class<*>) = logWarn(msg, tag)
    fun logWarning(msg: String, tag: Class<*>) = logWarn(msg, tag)
    /**
     * The two-argument error passes no throwable. The three-argument forms below take one,
     * defaulting to null.
     */
    fun error(msg: String, tag: Class<*>) = logError(tag, msg, null)

    /**
     * logWarn takes no throwable, so only the throwable's toString is added to the text. warn(tag,
     * "save failed", IOException("disk")) logs "save failed: java.io.IOException: disk".
     */
    fun warn(tag: Class<*>, msg: String, e: Throwable? = null) = logWarn(if (e == null) msg else "$msg: $e", tag)
    fun warning(tag: Class<*>, msg: String, e: Throwable? = null) = warn(tag, msg, e)
    fun error(tag: Class<*>, msg: String, e: Throwable? = null) = logError(tag, msg, e)
    fun e(tag: Class<*>, msg: String, e: Throwable? = null) = logError(tag, msg, e)
    fun exception(tag: Class<*>, msg: String, e: Throwable? = null) = logError(tag, msg, e)
    fun logException(tag: Class<*>, msg: String, e: Throwable? = null) = logError(tag, msg, e)
    fun logWithThrowable(tag: Class<*>, msg: String, e: Throwable? = null) = logError(tag, msg, e)
    fun unloggableError(tag: Class<*>, msg: String, e: Throwable? = null) = logError(tag, msg, e)

    /** Failure reports of the connection code. */
    object LogUtil {
        // Errors go through LoggerProvider to the same shared logger, with no throwable.
        @JvmStatic
        fun logFailure(msg: String, tag: Class<*>) = LoggerProvider.error(msg, tag)
    }

    /**
     * Static access for callers that write `Logger2.info(...)` or `Logger2.sLogger`. It hands on to
     * the logger itself: LoggerProvider, a Logger2 too, is not yet set while this interface is
     * initialized on its behalf.
     */
    companion object : Logger2 by AppLoggerHolder.logger {
        /**
         * Resolves to the same instance that the companion delegates to.
         */
        val sLogger: Logger2 get() = LoggerProvider.sLogger
    }
}
