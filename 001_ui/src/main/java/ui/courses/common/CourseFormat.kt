/*
 * Provides plain formatting helpers for the course screens: dates, lengths, player clocks,
 * gigabytes and link hosts as display strings, plus icon choices keyed on lesson-type and
 * access-type strings. Each helper is pure apart from formatDay, which reads the system time zone.
 */
package ui.courses.common

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Article
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.PictureAsPdf
import androidx.compose.material.icons.outlined.PlayCircle
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.Quiz
import androidx.compose.ui.graphics.vector.ImageVector
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Indexed by month number minus one, since kotlinx months run from 1 to 12.
 */
private val MONTHS = listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")

/** "12 Mar 2025" for an epoch-millisecond time; empty for none. */
fun formatDay(epochMs: Long?): String {
    // Zero and negative times are treated like null and give "".
    if (epochMs == null || epochMs <= 0) return ""
    // The date is taken in the device's time zone, so one instant can show different days on
    // devices in different zones.
    val d = Instant.fromEpochMilliseconds(epochMs).toLocalDateTime(TimeZone.currentSystemDefault()).date
    return "${d.dayOfMonth} ${MONTHS[d.monthNumber - 1]} ${d.year}"
}

/** A length in seconds as "1h 05m", "12 min" or "40 s". */
fun formatLength(seconds: Int): String = when {
    // With 3900 seconds, 3900 / 3600 is 1, and 300 / 60 is 5 padded to "05", which gives "1h 05m".
    seconds >= 3600 -> "${seconds / 3600}h ${(seconds % 3600 / 60).toString().padStart(2, '0')}m"
    // Whole minutes only: 750 seconds gives "12 min".
    seconds >= 60 -> "${seconds / 60} min"
    else -> "$seconds s"
}

/** A player position in seconds as "m:ss", or "h:mm:ss" from an hour on. */
fun formatClock(seconds: Long): String {
    // Negative positions are clamped to 0 and show as "0:00".
    val s = seconds.coerceAtLeast(0)
    // With 3725 seconds, minutes are padded to two digits, which gives "1:02:05". Under an hour
    // they aren't, so 65 gives "1:05".
    val mmss = "${(s % 3600 / 60).toString().padStart(if (s >= 3600) 2 else 1, '0')}:${(s % 60).toString().padStart(2, '0')}"
    return if (s >= 3600) "${s / 3600}:$mmss" else mmss
}

fun formatClock(seconds: Int): String = formatClock(seconds.toLong())

/** Bytes as gigabytes with one decimal: "1.5 GB". */
fun formatGb(bytes: Long): String {
    // Adding half of 1_073_741_824 rounds to the nearest tenth. With 1_610_612_736 bytes, tenths
    // is 15, which gives "1.5 GB".
    val tenths = (bytes * 10 + 536_870_912) / 1_073_741_824
    return "${tenths / 10}.${tenths % 10} GB"
}

/** The site a link lesson points to: "youtube.com" for "https://www.youtube.com/watch?v=…". */
fun linkHost(url: String?): String =
    url.orEmpty().substringAfter("://").substringBefore('/').substringBefore('?').removePrefix("www.")

/**
 * The type strings match lessonTint. Anything else gets the article icon.
 */
fun lessonTypeIcon(type: String): ImageVector = when (type) {
    "video" -> Icons.Outlined.PlayCircle
    "pdf" -> Icons.Outlined.PictureAsPdf
    "quiz" -> Icons.Outlined.Quiz
    "link" -> Icons.Outlined.Link
    else -> Icons.Outlined.Article
}

/**
 * Anything other than "free" or "paid" gets the groups icon, matching accessLabel's batch branch.
 */
fun accessIcon(accessType: String): ImageVector = when (accessType) {
    "free" -> Icons.Outlined.Public
    "paid" -> Icons.Outlined.Lock
    else -> Icons.Outlined.Groups
}
