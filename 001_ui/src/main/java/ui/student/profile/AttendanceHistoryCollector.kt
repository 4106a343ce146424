/*
 * Stores each attendance list it receives as the view model's attendance history.
 */
package ui.student.profile

import kotlinx.coroutines.flow.update
import data.domain.model.Attendance
import kotlinx.coroutines.flow.FlowCollector

private class AttendanceHistoryCollector(
    private val viewModel: StudentProfileViewModel
) : FlowCollector<List<Attendance>> {

    override suspend fun emit(attendances: List<Attendance>) {
        // update retries the copy atomically, so concurrent changes to other fields are kept.
        viewModel._uiState.update {
            it.copy(attendanceHistory = attendances)
        }
    }
}
