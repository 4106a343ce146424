package ui.student

/** Collects the batch list into the UI state. */
suspend fun StudentsViewModel.collectBatches() {
    // Suspends while the batch flow emits; each emission replaces the stored batches.
    batchRepository.collectBatchesList().collect(StudentsBatchCollector(this))
}
