/*
 * Receives periods paired with their timetable slots and stores both in the UI state in a single
 * update, so the two fields always change together.
 */
package ui.batch

import data.domain.model.PeriodDefinition
import data.domain.model.TimetableSlot
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class PeriodsAndSlotsCollector(
    private val viewModel: BatchViewModel
) : FlowCollector<Pair<List<PeriodDefinition>, List<TimetableSlot>>> {
    override suspend fun emit(value: Pair<List<PeriodDefinition>, List<TimetableSlot>>) {
        val (periods, slots) = value
        viewModel._uiState.update { state ->
            state.copy(periods = periods, slots = slots)
        }
    }
}
