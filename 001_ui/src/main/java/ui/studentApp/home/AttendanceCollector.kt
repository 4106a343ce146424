/*
 * Writes each attendance list it receives into the view model's UI state.
 */
package ui.studentApp.home

import data.domain.model.Attendance
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class AttendanceCollector(
    private val model: StudentHomeViewModel,
) : FlowCollector<List<Attendance>> {
    override suspend fun emit(value: List<Attendance>) {
        // update retries this copy atomically, so concurrent changes to other state fields are
        // kept.
        model._uiState.update { current -> current.copy(attendances = value) }
    }
}
