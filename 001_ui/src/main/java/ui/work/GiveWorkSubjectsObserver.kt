/*
 * Keeps the UI state's subjects in step with the single selected batch. Each distinct batch id
 * cancels the previous fetch and starts a new one, and SubjectsStateUpdater writes the results
 * back.
 */
package ui.work

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal class GiveWorkSubjectsObserver(
    private val viewModel: GiveWorkViewModel,
) {
    suspend fun observe() {
        viewModel.uiState
            .map { it.selectedBatchIds.singleOrNull() }
            .distinctUntilChanged()
            .flatMapLatest { batchId ->
                if (batchId != null && viewModel.featureConfig.subjectsEnabled) {
                    viewModel.networkRepository.collectSubjectsByBatchId(batchId)
                } else {
                    // No single batch (none or several selected) or subjects disabled yields an
                    // empty list, which also clears the selected subject.
                    flowOf(emptyList())
                }
            }
            .collect(SubjectsStateUpdater(viewModel))
    }
}
