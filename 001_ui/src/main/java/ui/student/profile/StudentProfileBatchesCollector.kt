package ui.student.profile

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

// Watches the batch IDs in the UI state and, whenever the set changes,
// looks up each batch and stores the found ones in the UI state keyed by ID.
// IDs without a batch are left out of the map.

internal class StudentProfileBatchesCollector(private val viewModel: StudentProfileViewModel) {

    internal suspend fun collectBatches() {
        // Writing batchInfo below makes uiState emit again; comparing ID sets stops that from
        // re-running the lookups in a loop. Reordered or duplicate IDs trigger no lookup either.
        viewModel.uiState
            .map { state -> state.batchList.map { it.batchId }.toSet() }
            .distinctUntilChanged()
            .collect { ids ->
                val info = ids.mapNotNull { id ->
                    viewModel.batchRepository.getBatchEntity(id)?.let { id to it }
                }.toMap()
                viewModel._uiState.update { it.copy(batchInfo = info) }
            }
    }
}
