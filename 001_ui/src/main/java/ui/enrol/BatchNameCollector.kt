/*
 * Writes each emitted batch's name into the view model's UI state, or an empty name when the batch
 * is null.
 */
package ui.enrol

import data.domain.model.Batch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class BatchNameCollector(private val viewModel: AddManyViewModel) : FlowCollector<Batch?> {
    override suspend fun emit(value: Batch?) {
        viewModel._uiState.update { it.copy(batchName = value?.batchName ?: "") }
    }
}
