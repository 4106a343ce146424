package ui.home.repository

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toLocalDateTime

/** Time zone used for DB day conversions: the system default */
private fun getTz():TimeZone{
    // Read on every call, so a zone change shifts later conversions. For example, 1970-01-02 maps
    // to 86400 in UTC and 79200 in UTC+2.
    return TimeZone.currentSystemDefault()
}

/** Convert DB day-start epoch-seconds → LocalDate in the system time zone */
internal fun Long.dbDayToDate(): LocalDate =
    Instant.fromEpochSeconds(this).toLocalDateTime(getTz()).date

/** LocalDate → DB day start at 00:00 local, in epoch seconds (Long) */
internal fun LocalDate.dbDay(): Long =
    /* 00:00:00 local */ this
        .atStartOfDayIn(getTz())
        .epochSeconds   // Kotlinx gives seconds for 00:00 local
