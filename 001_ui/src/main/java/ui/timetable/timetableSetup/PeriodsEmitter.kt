/*
 * Collector that replaces the period list in the view model's UI state with each emitted list,
 * leaving every other field unchanged.
 */
package ui.timetable.timetableSetup

import data.domain.model.PeriodDefinition
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class PeriodsEmitter(private val viewModel: TimetableSetupViewModel) : FlowCollector<List<PeriodDefinition>> {

    override suspend fun emit(periods: List<PeriodDefinition>) {
        viewModel._uiState.update { state ->
            state.copy(periods = periods)
        }
    }
}
