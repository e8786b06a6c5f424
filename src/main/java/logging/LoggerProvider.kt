/*
 * Java code reaches the logger through the @JvmStatic members, and Kotlin calls on the object
 * reach the shared logger by delegation.
 */
package logging

import ch.qos.logback.classic.Level
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Holds the app logger [sLogger], which writes through slf4j to logback (configured by
 * assets/logback.xml), and forwards the static calls to it. [setEnabled] follows the user's log
 * switch (preference IS_LOG_ENABLED): off, nothing is written.
 */
object LoggerProvider : Logger2 by AppLoggerHolder.logger {

    @JvmStatic
    val sLogger: Logger2 get() = AppLoggerHolder.logger

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        val root = LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME) as ch.qos.logback.classic.Logger
        // Changing the root level affects every logger that inherits its level: DEBUG lets debug
        // and above through, and OFF silences them. The cast holds only while slf4j is bound to
        // logback classic.
        root.level = if (enabled) Level.DEBUG else Level.OFF
    }

    @JvmStatic
    fun forClass(cls: Class<*>): Logger = LoggerFactory.getLogger(cls)
}
