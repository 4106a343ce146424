/*
 * Reacts only when the selected batch id changes, dropping nulls and consecutive repeats; the
 * change handler runs first, then transformLatest cancels work for an older id before results
 * reach the collector.
 */
package ui.exam

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

internal class UiStateObserver(
    private val model: MarksViewModel,
) {
    suspend fun observe() {
        model.uiState
            .map { it.batch?.batchId }
            .distinctUntilChanged()
            .filterNotNull()
            .onEach(BatchChangedHandler(model))
            .transformLatest(BatchFlatMapLatest(model))
            .collect(BatchSelectionCollector(model))
    }
}
