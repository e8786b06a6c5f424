/*
 * Turns each logback event into one '#'-delimited text line: a leading '#', then timestamp, level,
 * correlation context, logger name, thread name and message (plus any stack trace), each closed by
 * '#', and finally a newline. Free-text fields go through escapeSpecialCharacters, so a '#',
 * newline or carriage return inside them cannot split a field or a record. The context field is
 * read from the MDC through the SLF4J adapter. The single date formatter is shared by all calls to
 * doLayout, which is why it is used only inside a lock.
 */
package com.sap.cloud.mobile.foundation.logging

import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.classic.spi.ThrowableProxyUtil
import ch.qos.logback.core.LayoutBase
import org.slf4j.MDC
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Log Event Formatter
 */
class LogEventFormatter : LayoutBase<ILoggingEvent>()
{
    /**
     * SimpleDateFormat is not thread-safe; this shared instance is only used while holding its own
     * lock.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.ENGLISH)

    override fun doLayout(event: ILoggingEvent): String
    {
        val builder = StringBuilder(128)
        // No time zone is set on the formatter, so timestamps (epoch milliseconds) are written in
        // the JVM default zone.
        builder.append('#').append(synchronized(dateFormat) { dateFormat.format(event.timeStamp) }).append('#')
        // TRACE events are labelled PATH; every other level writes its own name, for example
        // DEBUG.
        if (event.level.levelStr == "TRACE")
        {
            builder.append("PATH").append('#')
        }
        else
        {
            builder.append(event.level).append('#')
        }
        // Without an MDC adapter the layout throws for the event instead of writing a record that
        // lacks its context field.
        val mdcAdapter = MDC.getMDCAdapter() ?: throw IllegalStateException("MDCAdapter cannot be null. See also http://www.slf4j.org/codes.html#null_MDCA")
        val mdc = mdcAdapter.get(MDC_KEY)
        // A null value, or one made only of characters at or below ' ', leaves the context field
        // empty, giving "##".
        if (mdc != null && mdc.trim { it <= ' ' }.isNotEmpty())
        {
            builder.append(mdc).append('#')
        }
        else
        {
            builder.append('#')
        }

        builder.append(escapeSpecialCharacters(event.loggerName!!)).append('#')
        builder.append(escapeSpecialCharacters(event.threadName!!)).append('#')

        val message = event.formattedMessage!!
        builder.append(escapeSpecialCharacters(message))

        val throwableProxy = event.throwableProxy
        if (throwableProxy != null)
        {
            if (message.trim { it <= ' ' }.isNotEmpty())
            {
                builder.append("\\u000D")
            }
            val exceptionBuilder = StringBuilder(1024 * 2)
            exceptionBuilder.append(ThrowableProxyUtil.asString(throwableProxy))
            // Stack trace lines are joined by line breaks, and escaping turns them into literal
            // \n, keeping the whole trace inside the message field.
            builder.append(escapeSpecialCharacters(exceptionBuilder.toString()))
        }

        // This newline is the only unescaped line break, so it alone separates records.
        builder.append('#').append('\n')

        return builder.toString()
    }

    companion object
    {
        // The MDC entry written in the context field of each record
        private const val MDC_KEY = "correlationId"

        // Escapes '#', '\n' and '\r' so that they do not break the '#'-separated record
        private fun escapeSpecialCharacters(input: String): String
        {
            val sharpIndex = input.indexOf('#')
            val newlineIndex = input.indexOf('\n')
            val returnIndex = input.indexOf('\r')
            if (sharpIndex == -1 && newlineIndex == -1 && returnIndex == -1)
            {
                return input
            }
            // Int.MAX_VALUE marks "not found", so minOf picks the earliest position that was
            // found.
            var index = minOf(if (sharpIndex == -1) Int.MAX_VALUE else sharpIndex, if (newlineIndex == -1) Int.MAX_VALUE else newlineIndex)
            index = minOf(index, if (returnIndex == -1) Int.MAX_VALUE else returnIndex)
            val inputLength = input.length
            val buffer = StringBuilder(inputLength * 2)
            if (index > 0)
            {
                buffer.append(input, 0, index)
            }
            while (index < inputLength)
            {
                when (val c = input[index])
                {
                    '#' ->
                    {
                        buffer.append("\\u0023")
                    }

                    '\n' ->
                    {
                        buffer.append("\\n")
                    }

                    '\r' ->
                    {
                        buffer.append("\\r")
                    }

                    else ->
                    {
                        buffer.append(c)
                    }
                }
                index += 1
            }
            return buffer.toString()
        }
    }
}
