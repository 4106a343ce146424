package ui.student.profile

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import utils.DateFormat
import utils.getStringFromDate

/**
 * Attendance of the selected batch-student relation for the selected month. Switches to the
 * latest relation and month whenever either changes.
 */
private suspend fun StudentProfileViewModel.collectAttendanceByMonth() {
    // Updating monthlyAttendance changes uiState again, and distinctUntilChanged keeps that from
    // restarting the query. flatMapLatest cancels the previous query when relation or month
    // changes. A null relation clears attendance.
    uiState
        .map { Pair(it.attendanceRelationId, it.attendanceMonth) }
        .distinctUntilChanged()
        .flatMapLatest { (rel, month) ->
            if (rel == null) flowOf(emptyList())
            else studentRepository.collectStudentAttendanceByBatchStudentRelationId(rel, getStringFromDate(month, DateFormat.MM_YYYY_SQL))
        }
        .collect { attendances ->
            _uiState.update { it.copy(monthlyAttendance = attendances) }
        }
}
