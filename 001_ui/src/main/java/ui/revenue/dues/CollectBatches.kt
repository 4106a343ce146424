/*
 * Suspends while the repository's batch lists are collected into the state's batches.
 */
package ui.revenue.dues

suspend fun DuesViewModel.collectBatches() {
    dueFeeRepository.collectBatchesList().collect(DueBatchesCollector(this))
}
