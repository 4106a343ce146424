/*
 * Writes each emitted homework count into the UI state's homeWorkCount, keeping all other state
 * fields unchanged.
 */
package ui.batch

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class HomeWorkCountCollector(
    private val viewModel: BatchViewModel
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        viewModel._uiState.update { state ->
            state.copy(homeWorkCount = value)
        }
    }
}
