/*
 * Stores each received per-day count map as the marked field of the view model's ui state; the
 * atomic update keeps all other fields unchanged.
 */
package ui.attendance.tab

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.datetime.LocalDate

internal class MarkedUiStateUpdater(
    private val viewModel: AttendanceTabViewModel
) : FlowCollector<Map<LocalDate, Int>> {
    override suspend fun emit(value: Map<LocalDate, Int>) {
        viewModel._uiState.update { it.copy(marked = value) }
    }
}
