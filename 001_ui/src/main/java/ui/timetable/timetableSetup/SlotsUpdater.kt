/*
 * Writes each emitted slot list into the view model's uiState, replacing the previous slots.
 */
package ui.timetable.timetableSetup

import data.domain.model.TimetableSlot
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SlotsUpdater(
    private val viewModel: TimetableSetupViewModel
) : FlowCollector<List<TimetableSlot>> {
    override suspend fun emit(slots: List<TimetableSlot>) {
        // update re-applies the copy if the state changes concurrently, so other fields are kept.
        viewModel._uiState.update { it.copy(slots = slots) }
    }
}
