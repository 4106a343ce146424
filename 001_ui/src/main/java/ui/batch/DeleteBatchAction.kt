package ui.batch

suspend fun BatchViewModel.deleteBatchAction(interactor: BatchInteractor) {
    // DeleteResultCollector closes the dialog and, on success, navigates back.
    networkRepository.deleteBatch(batchId).collect(DeleteResultCollector(this, interactor))
}
