/*
 * Turns server timestamps into display strings and builds the formatter for resource dates. Every
 * timestamp helper goes through parseInstant, which tries an offset date-time, then a local
 * date-time in the device zone, then epoch milliseconds. Each helper returns an empty string when
 * all three fail.
 */
package app.util

import android.text.format.DateUtils
import com.sap.sac.session.SessionData
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * Date helpers of the lists and details screens. Server times are ISO-8601 strings; they are kept
 * as ISO instants ("2024-03-01T10:00:00Z") and shown in the device's zone.
 */
object DateFormatter {

    /** The session user's date pattern (user parameter DATE_FORMAT), if the session has one. */
    private const val DATE_FORMAT_PARAM = "DATE_FORMAT"

    /**
     * A server timestamp as an ISO instant, or "" when it is empty or not a timestamp.
     */
    fun formatTimestamp(timestamp: String): String {
        return parseInstant(timestamp)?.toString() ?: ""
    }

    /**
     * How long ago the timestamp was, e.g. "3 days ago"; "" when it is not a timestamp.
     */
    fun timeAgo(timestamp: String): String {
        val instant = parseInstant(timestamp) ?: return ""
        // Measured against the current clock at minute resolution; a timestamp in the future reads
        // as "in ..." rather than "ago".
        return DateUtils.getRelativeTimeSpanString(
            instant.toEpochMilli(),
            System.currentTimeMillis(),
            DateUtils.MINUTE_IN_MILLIS
        ).toString()
    }

    /**
     * The timestamp as the device shows a date and time, e.g. "Mar 1, 2024, 11:00:00 AM"; "" when
     * it is not a timestamp.
     */
    fun updateDateTime(timestamp: String): String {
        val instant = parseInstant(timestamp) ?: return ""
        return DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)
            .withLocale(Locale.getDefault())
            .format(instant.atZone(ZoneId.systemDefault()))
    }

    /**
     * The formatter for the dates of resources: the session user's date pattern followed by the
     * time, or the device's medium date-time format without one.
     */
    fun buildDateFormatter(session: SessionData?): DateTimeFormatter {
        val pattern = session?.userInfo?.params?.get(DATE_FORMAT_PARAM) as? String
        if (!pattern.isNullOrBlank()) {
            try {
                // The time part is always 24-hour HH:mm, so a pattern of dd.MM.yyyy gives a
                // formatter for dd.MM.yyyy HH:mm.
                return DateTimeFormatter.ofPattern("$pattern HH:mm", Locale.getDefault())
            } catch (e: IllegalArgumentException) {
                // not a pattern: the device format below
            }
        }
        return DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).withLocale(Locale.getDefault())
    }

    /** An ISO date ("2024-03-01"). */
    fun parseIsoDate(date: String): LocalDate = LocalDate.parse(date)

    private fun parseInstant(timestamp: String): Instant? {
        // Surrounding whitespace is ignored, and an empty or blank string returns null before any
        // parse is tried.
        val text = timestamp.trim()
        if (text.isEmpty()) return null
        return try {
            OffsetDateTime.parse(text).toInstant()
        } catch (e: Exception) {
            try {
                // Text without an offset is taken as device-local time, so the same string gives
                // different instants on devices in different zones.
                LocalDateTime.parse(text).atZone(ZoneId.systemDefault()).toInstant()
            } catch (e: Exception) {
                // As a last try, a digit string is read as milliseconds since the epoch, so 1000
                // is one second after it. A date with no time matches none of the three forms and
                // gives null.
                text.toLongOrNull()?.let { Instant.ofEpochMilli(it) }
            }
        }
    }
}
