/*
 * Writes each emitted class work count into the UI state's classWorkCount, leaving every other
 * state field as it was.
 */
package ui.batch

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ClassWorkCountCollector(
    private val viewModel: BatchViewModel
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        viewModel._uiState.update { state ->
            state.copy(classWorkCount = value)
        }
    }
}
