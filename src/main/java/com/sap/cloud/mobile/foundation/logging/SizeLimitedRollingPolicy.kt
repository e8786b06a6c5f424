package com.sap.cloud.mobile.foundation.logging

import B7.LoggerFactory
import ch.qos.logback.classic.Logger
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
        val fileName = LoggingService.getLogFilePath() + "log.0.log"
        val logFile = File(fileName)
        val root = LoggerFactory.c("ROOT") as Logger
        val appender = root.z("sap_and_sdk_rolling_file_appender") as RollingFileAppender<h1.b_2>?
        var doRollover = true

        // Without the named appender the size check is skipped and every rollover proceeds.
        if (appender != null)
        {
            val triggerPolicy = appender.triggeringPolicy as SizeBasedTriggeringPolicy<h1.b_2>
            val maxSize = triggerPolicy.maxFileSize.a
            LOGGER.p("Rolling over trigger max file size: $maxSize")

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
        private val LOGGER = LoggerFactory.b(SizeLimitedRollingPolicy::class.java)
    }
}
