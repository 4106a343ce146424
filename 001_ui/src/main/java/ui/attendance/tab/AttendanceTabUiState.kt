/*
 * Holds one immutable snapshot of the attendance tab: the current and selected dates, where the
 * date strip starts, per-batch and per-day marking data, streaks, permission and panel flags,
 * loading state and the search query.
 */
package ui.attendance.tab

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import utils.newLocalDate

/**
 * stripFrom defaults to STRIP_CHUNK_DAYS - 1 days before newLocalDate(), so with 28 the range from
 * stripFrom through the default today covers 28 days, counting both ends.
 */
data class AttendanceTabUiState(
    val today: LocalDate = newLocalDate(),
    val day: LocalDate = newLocalDate(),
    val stripFrom: LocalDate = newLocalDate().minus(DatePeriod(days = STRIP_CHUNK_DAYS - 1)),
    val batches: List<BatchDay> = emptyList(),
    val markedPerDay: Map<LocalDate, Int> = emptyMap(),
    val streaks: List<StreakStudent> = emptyList(),
    val leavePending: Int = 0,
    val canMark: Boolean = true,
    val canReport: Boolean = false,
    val showStaff: Boolean = false,
    val showLeave: Boolean = false,
    val isLoading: Boolean = true,
    val query: String = "",
    val showKioskTry: Boolean = false
)
