/*
 * Pipes this batch's class work count flow into ClassWorkCountCollector; the call suspends while
 * collection runs.
 */
package ui.batch

suspend fun BatchViewModel.collectClassWorkCountByBatch() {
    batchRepository.collectClassWorkCountByBatch(batchId)
        .collect(ClassWorkCountCollector(this))
}
