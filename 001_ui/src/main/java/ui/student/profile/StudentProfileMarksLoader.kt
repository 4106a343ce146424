/*
 * Streams this student's marks from the first of the current month through today into UI state;
 * today is read once, so the range stays fixed.
 */
package ui.student.profile

import kotlinx.coroutines.flow.update
import kotlinx.datetime.LocalDate

internal suspend fun StudentProfileViewModel.loadMonthMarks() {
    val today = currentState.today
    attendanceRepository.collectStudentMarks(studentId, LocalDate(today.year, today.month, 1), today)
        .collect { marks -> _uiState.update { copy(attendanceMarksByDate = marks) } }
}
