/*
 * Closes the current batch through the network repository, dated today, and hands each result
 * state to CloseBatchResultCollector.
 */
package ui.batch

import utils.newLocalDate

suspend fun BatchViewModel.closeBatchAction(name: String) {
    // Fees stop only when both flags are true, so tracking and the request otherwise say
    // keep_fees.
    val stopFees = uiState.value.canStopFees && uiState.value.closeStopFees
    track("ui2_batch_close", if (stopFees) "stop_fees" else "keep_fees")
    networkRepository.closeBatch(
        batchId = uiState.value.batch?.batchId ?: 0,
        closeBatchDate = newLocalDate(),
        stopFees = stopFees
    ).collect(CloseBatchResultCollector(name))
}
