/*
 * Stores the name of each emitted source batch in the move screen's UI state as fromName.
 */
package ui.enrol

import data.domain.model.Batch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SourceBatchNameCollector(
    private val viewModel: MoveViewModel
) : FlowCollector<Batch?> {
    override suspend fun emit(value: Batch?) {
        viewModel._uiState.update { current ->
            val name = value?.batchName ?: ""
            current.copy(fromName = name)
        }
    }
}
