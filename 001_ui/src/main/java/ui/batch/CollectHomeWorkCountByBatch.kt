/*
 * Pipes this batch's homework count flow into HomeWorkCountCollector; the call suspends while
 * collection runs.
 */
package ui.batch

suspend fun BatchViewModel.collectHomeWorkCountByBatch() {
    batchRepository.collectHomeWorkCountByBatch(batchId)
        .collect(HomeWorkCountCollector(this))
}
