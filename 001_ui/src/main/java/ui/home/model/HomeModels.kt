package ui.home.model

import kotlinx.datetime.LocalDate
import kotlinx.datetime.isoDayNumber

/**
 * Whether the batch runs on [day]. [BatchToday.activeDays] is a weekday bitmask (bit 0 is
 * Monday); null or 0 means every day.
 */
fun BatchToday.runsOn(day: LocalDate): Boolean {
    val days = activeDays ?: return true
    if (days == 0) return true
    // Sunday has isoDayNumber 7, so it tests bit 6, mask value 64.
    return (days and (1 shl (day.dayOfWeek.isoDayNumber - 1))) != 0
}
