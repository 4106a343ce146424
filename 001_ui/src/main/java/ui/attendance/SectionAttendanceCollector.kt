/*
 * Applies each dated student list to the view model's UI state, after logging whether the screen
 * is empty. Students are deduplicated by relation id and then sorted. The section filter and
 * history selection are adjusted, and loading ends. Pending remarks for that date are sent last.
 */
package ui.attendance

import data.domain.useCaseModel.StudentAttendanceItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.datetime.LocalDate
import navigation.AppScreens
import repository.ActivityLog
import ui.common.SectionFilter

internal class SectionAttendanceCollector(
    private val model: MarkAttendanceViewModel
) : FlowCollector<Pair<LocalDate, List<StudentAttendanceItem>>> {
    override suspend fun emit(value: Pair<LocalDate, List<StudentAttendanceItem>>) {
        val (listDate, list) = value
        ActivityLog.ready(
            AppScreens.MarkAttendanceScreen.route,
            if (list.isEmpty()) "empty" else "room"
        )
        model._uiState.update { state ->
            state.copy(
                students = list.distinctBy { it.batchStudentRelationId }.sortStudents(state.sortByName),
                section = if (state.section == SectionFilter.Unassigned && list.isNotEmpty() && list.none { it.sectionId == null }) {
                    // Unassigned becomes All only when the list is non-empty and every student has
                    // a section id.
                    SectionFilter.All
                } else {
                    state.section
                },
                isLoading = false,
                historyFor = state.historyFor?.let { history ->
                    if (listDate == state.date) {
                        // the student is missing from this day's list: drop the day's attendance data
                        list.firstOrNull { it.batchStudentRelationId == history.batchStudentRelationId }
                            ?: history.copy(attendanceId = null, attendanceStatus = null, remark = null)
                    } else {
                        // A list for a date other than the state's date leaves the history
                        // selection as it was.
                        history
                    }
                }
            )
        }
        model.sendPendingRemarks(listDate)
    }
}
