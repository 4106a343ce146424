package ui.batch

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

// Formats epoch millis as zero-padded local "HH:mm"; null for null input.
internal fun formatEpochAsHhMm(epochMs: Long?): String? = epochMs?.let {
    // Uses the device's current zone; padding turns 9 h 5 min into "09:05".
    val time = Instant.fromEpochMilliseconds(it)
        .toLocalDateTime(TimeZone.currentSystemDefault())
    "${time.hour.toString().padStart(2, '0')}:${time.minute.toString().padStart(2, '0')}"
}
