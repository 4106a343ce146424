package ui.attendance.tab

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toLocalDateTime

/**
 * Re-read on every use, so after a system zone change existing day keys may map to another date.
 */
private val tz get() = TimeZone.currentSystemDefault()

/** Calendar day → DB day key: local midnight as epoch seconds. */
internal fun LocalDate.dbDay(): Long = atStartOfDayIn(tz).epochSeconds

/** DB day key → calendar day. */
internal fun Long.dbDayToDate(): LocalDate =
    Instant.fromEpochSeconds(this).toLocalDateTime(tz).date
