package com.sap.cloud.mobile.foundation.logging

import org.slf4j.LoggerFactory
import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy
import java.io.File

/**
 * A fixed window rolling policy which, once the log file has reached the maximum file size, only rolls over
 * if requested to do so by the rollover condition.
 */
@Suppress("UNCHECKED_CAST")
class SizeLimitedRollingPolicy(
    private val rolloverCondition: () -> Boolean,
) : FixedWindowRollingPolicy()
{
    // Set after the rollover condition was asked for a full log file
    private var rolledOver: Boolean = false

    override fun rollover()
    {
        val fileName = LoggingService.getLogDirectory() + "log.0.log"
        val logFile = File(fileName)
        val root = LoggerFactory.getLogger("ROOT") as Logger
        val appender = root.getAppender("sap_and_sdk_rolling_file_appender") as RollingFileAppender<ILoggingEvent>?
        var doRollover = true

        // Without the named appender the size check is skipped and every rollover proceeds.
        if (appender != null)
        {
            val triggerPolicy = appender.triggeringPolicy as SizeBasedTriggeringPolicy<ILoggingEvent>
            val maxSize = triggerPolicy.maxFileSize.size
            LOGGER.debug("Rolling over trigger max file size: $maxSize")

            // Only the first rollover at a full file asks the condition; the next rollover request
            // always proceeds and clears the flag.
            if (logFile.length() >= maxSize && !rolledOver)
            {
                rolledOver = true
                // If the condition returns false, the file is left in place and keeps growing past
                // the maximum size.
                doRollover = rolloverCondition()
            }
            else
            {
                rolledOver = false
            }
        }
        if (doRollover)
        {
            super.rollover()
        }
    }

    companion object
    {
        private val LOGGER = LoggerFactory.getLogger(SizeLimitedRollingPolicy::class.java)
    }
}
