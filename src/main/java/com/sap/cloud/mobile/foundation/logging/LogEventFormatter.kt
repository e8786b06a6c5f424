package com.sap.cloud.mobile.foundation.logging

import B7.MDC
import ch.qos.logback.core.i_2
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Log Event Formatter
 */
class LogEventFormatter : i_2<h1.b_2>()
{
    /**
     * SimpleDateFormat is not thread-safe; this shared instance relies on callers not formatting
     * concurrently.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.ENGLISH)

    override fun r(event: h1.b_2): String
    {
        val builder = StringBuilder(128)
        builder.append('#').append(dateFormat.format(event.d())).append('#')
        // TRACE events are written with the level field "PATH" instead of the level name.
        if (event.b().v == "TRACE")
        {
            builder.append("PATH").append('#')
        }
        else
        {
            builder.append(event.b()).append('#')
        }
        val mdcAdapter = MDC.a ?: throw IllegalStateException("MDCAdapter cannot be null. See also http://www.slf4j.org/codes.html#null_MDCA")
        val mdc = mdcAdapter.get()
        // A blank or whitespace-only MDC value is treated as absent, leaving an empty field so the
        // field count stays fixed.
        if (mdc != null && mdc.trim { it <= ' ' }.isNotEmpty())
        {
            builder.append(mdc).append('#')
        }
        else
        {
            builder.append('#')
        }

        // These fields are asserted non-null; a null value throws here rather than writing an
        // empty field.
        builder.append(escapeSpecialCharacters(event.e()!!)).append('#')
        builder.append(escapeSpecialCharacters(event.j()!!)).append('#')

        val message = event.f()!!
        builder.append(escapeSpecialCharacters(message))

        val throwableProxy = event.i()
        if (throwableProxy != null)
        {
            if (message.trim { it <= ' ' }.isNotEmpty())
            {
                builder.append("\\u000D")
            }
            val exceptionBuilder = StringBuilder(1024 * 2)
            p4.a_2.L(exceptionBuilder, null, 1, throwableProxy)
            builder.append(escapeSpecialCharacters(exceptionBuilder.toString()))
        }

        // Every record ends with a closing '#' and exactly one real newline, the only unescaped
        // newline in the output.
        builder.append('#').append('\n')

        return builder.toString()
    }

    companion object
    {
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
            // Starts at the first special character; the prefix before it is copied in one call.
            var index = minOf(if (sharpIndex == -1) Int.MAX_VALUE else sharpIndex, if (newlineIndex == -1) Int.MAX_VALUE else newlineIndex)
            index = minOf(index, if (returnIndex == -1) Int.MAX_VALUE else returnIndex)
            val inputLength = input.length
            // Room for every character to expand; a '#' becomes six characters, so the buffer may
            // still grow.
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
