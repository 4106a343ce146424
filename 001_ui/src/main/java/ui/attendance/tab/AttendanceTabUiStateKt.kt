@file:JvmName("AttendanceTabUiStateKt")

package ui.attendance.tab

import kotlinx.datetime.LocalDate

const val STRIP_CHUNK_DAYS = 28

/** About 20 years of days. */
const val STRIP_MAX_DAYS = 7305

/** The selected day's tally. */
val AttendanceTabUiState.summary: DaySummary
    get() = AttendanceTabRules.summary(batches, day)

/** Mark state for a date across all batches. Dates after today are NoClass. */
fun AttendanceTabUiState.markOf(date: LocalDate): DayMark {
    if (date > today) return DayMark.NoClass
    // A date missing from markedPerDay counts as zero marked, and batches with no students never
    // count as scheduled.
    return AttendanceTabRules.dayMark(
        markedBatches = markedPerDay[date] ?: 0,
        meetingBatches = batches.count { it.students > 0 && AttendanceTabRules.meetsOn(it.activeDays, date) }
    )
}
