/*
 * Collector that puts each emitted list of batch subject assignments into the view model's UI
 * state, replacing the earlier list.
 */
package ui.timetable.timetableSetup

import data.domain.model.BatchSubjectAssignment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class AssignmentsEmitter(private val viewModel: TimetableSetupViewModel) :
    FlowCollector<List<BatchSubjectAssignment>> {

    override suspend fun emit(assignments: List<BatchSubjectAssignment>) {
        // Only the assignments field changes; the other fields are kept.
        viewModel._uiState.update { state ->
            state.copy(assignments = assignments)
        }
    }
}
