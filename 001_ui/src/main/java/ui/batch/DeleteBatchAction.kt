/*
 * Deletes the batch with this batchId and passes each emitted state to DeleteResultCollector.
 */
package ui.batch

suspend fun BatchViewModel.deleteBatchAction(interactor: BatchInterActor) {
    networkRepository.deleteBatch(batchId).collect(DeleteResultCollector(this, interactor))
}
