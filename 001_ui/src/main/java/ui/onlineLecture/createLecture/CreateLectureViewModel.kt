/*
 * Converts a day/month/year date string and an hour:minute time string into epoch milliseconds in
 * the device's current time zone, returning null when either cannot be parsed.
 */
package ui.onlineLecture.createLecture

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

// ── Helper: combine "DD/MM/YYYY" + "HH:MM" into epoch ms ────────────────────
internal fun parseToEpochMs(date: String, time: String): Long? {
    return try {
        val d = date.trim().split("/")
        val t = time.trim().split(":")
        // A wrong piece count returns null early; non-numeric pieces or impossible values such as
        // day 31 of month 02 throw, and the catch turns that into null.
        if (d.size != 3 || t.size != 2) return null
        val ldt = LocalDateTime(
            year = d[2].toInt(), monthNumber = d[1].toInt(), dayOfMonth = d[0].toInt(),
            hour = t[0].toInt(), minute = t[1].toInt()
        )
        ldt.toInstant(TimeZone.currentSystemDefault()).toEpochMilliseconds()
    } catch (e: Exception) { null }
}
