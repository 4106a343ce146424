/*
 * Builds the month list for the download picker. It reads attendance for the current month and the
 * eleven before it, counts the distinct dates and students in each, then stores the list with the
 * newest month that has data preselected.
 */
package ui.batch

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import utils.DateFormat
import utils.getStringFromDate
import utils.newLocalDate

internal suspend fun BatchViewModel.openDownload() {
    val current = newLocalDate()
    val first = LocalDate(current.year, current.month, 1)
    val months = (0..11).map { back ->
        val monthDate = first.plus(DatePeriod(months = -back))
        val monthYear = getStringFromDate(monthDate, DateFormat.MM_YYYY_SQL)
        val attendance = batchRepository
            .collectAttendanceDataForMonth(monthYear, batchId)
            .first()
        DownloadMonth(
            month = monthYear,
            first = monthDate,
            days = attendance.map { it.attendanceDate }.distinct().size,
            students = attendance.map { it.studentId }.distinct().size
        )
    }

    _uiState.update {
        it.copy(
            download = it.download?.copy(
                months = months,
                picked = months.firstOrNull { month ->
                    month.days > 0
                }?.month,
                loading = false
            )
        )
    }
}
