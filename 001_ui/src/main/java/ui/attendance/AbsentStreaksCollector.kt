/*
 * Copies each emitted absent-streaks map into the view model's UI state, replacing the previous
 * map whole.
 */
package ui.attendance

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class AbsentStreaksCollector(
    private val viewModel: MarkAttendanceViewModel
) : FlowCollector<Map<Int, Int>> {

    override suspend fun emit(value: Map<Int, Int>) {
        viewModel._uiState.update { it.copy(absentStreaks = value) }
    }
}
