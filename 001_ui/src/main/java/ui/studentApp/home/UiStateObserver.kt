/*
 * Drives the home batch list from the current student in UI state and passes each mapped batch
 * list to BatchListCollector on this view model.
 */
package ui.studentApp.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

@OptIn(ExperimentalCoroutinesApi::class)
private suspend fun StudentHomeViewModel.observeUiState() {
    // Reload the batch list whenever the mapped ui state key changes
    BatchDetailsMapFlow(
        uiState
            .map { it.studentProfile?.studentId }
            .distinctUntilChanged()
            .flatMapLatest { batchRepository.getAll() }
    )
        .flowOn(Dispatchers.Default)
        .collect(BatchListCollector(this))
}
