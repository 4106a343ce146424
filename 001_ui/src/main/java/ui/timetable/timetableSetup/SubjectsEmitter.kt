/*
 * Collector that puts each emitted subject list into the view model's UI state, leaving the other
 * fields unchanged.
 */
package ui.timetable.timetableSetup

import data.domain.model.Subject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SubjectsEmitter(private val viewModel: TimetableSetupViewModel) : FlowCollector<List<Subject>> {

    override suspend fun emit(subjects: List<Subject>) {
        viewModel._uiState.update { state ->
            state.copy(subjects = subjects)
        }
    }
}
