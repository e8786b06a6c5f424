package logging

import org.slf4j.LoggerFactory
import java.time.LocalDateTime

/** The slf4j-backed [Logger2] that [LoggerProvider] hands out. */
internal object AppLoggerHolder {
    val logger: Logger2 = object : Logger2 {
        private val log = LoggerFactory.getLogger("SAC")
        override fun logDebug(msg: String, tag: Class<*>) = log.debug("$tag::$msg")
        override fun logInfo(msg: String, c: Class<*>?) = log.info("$c::$msg")
        override fun logWarn(msg: String, tag: Class<*>) = log.warn("$tag::$msg")
        override fun logPerf(msg: String, tag: Class<*>) = log.debug("$tag::${LocalDateTime.now()} : PERF : $msg")
        override fun logError(tag: Class<*>, msg: String, e: Throwable?) =
            if (log.isDebugEnabled) log.error("$tag::$msg", e) else log.error("$tag::$msg")
    }
}
