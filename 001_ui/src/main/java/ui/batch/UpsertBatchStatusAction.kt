/*
 * Sends a copy of the current batch with the given status to the repository; nothing happens when
 * no batch is loaded.
 */
package ui.batch

import data.domain.model.Batch
import data.localDb.enumPackage.ActiveCloseStatus

suspend fun BatchViewModel.upsertBatchStatusAction(status: ActiveCloseStatus, name: String) {
    uiState.value.batch?.let {
        networkRepository.upsert(it.copy(batchStatus = status)).collect(UpsertResultCollector(name))
    }
}
