/*
 * Converts a slash-separated date and a colon-separated time into epoch milliseconds in the
 * device's default time zone, or null if they can't be parsed.
 */
package ui.onlineLecture.lectureDetail

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

// ── Date/time string → epoch ms ───────────────────────────────────────────────────

internal fun parseToEpochMs(date: String, time: String): Long? {
    return try {
        val dateParts = date.trim().split("/")   // dd/MM/yyyy
        val timeParts = time.trim().split(":")   // HH:MM

        // A wrong part count returns null early, e.g. "10:30:00" splits into three parts;
        // non-numeric or out-of-range values such as month 13 fall through to the catch instead.
        if (dateParts.size != 3 || timeParts.size != 2) return null

        LocalDateTime(
            year   = dateParts[2].toInt(),
            monthNumber = dateParts[1].toInt(),
            dayOfMonth  = dateParts[0].toInt(),
            hour   = timeParts[0].toInt(),
            minute = timeParts[1].toInt()
        ).toInstant(TimeZone.currentSystemDefault()).toEpochMilliseconds()
    } catch (_: Exception) { null }
}
