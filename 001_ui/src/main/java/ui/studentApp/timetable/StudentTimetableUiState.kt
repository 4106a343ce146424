/*
 * Screen state holding one timetable entry per batch, empty by default.
 */
package ui.studentApp.timetable

data class StudentTimetableUiState(
    val batches: List<StudentBatchTimetable> = emptyList()
)
