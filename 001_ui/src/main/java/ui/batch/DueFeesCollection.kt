/*
 * Collects the due fee items and hands every emitted list to DueFeesCollector.
 */
package ui.batch

class DueFeesCollection(private val model: BatchViewModel) {
    suspend fun collect() {
        model.dueFeeRepository.collectDueFeeItems()
            .collect(DueFeesCollector(model))
    }
}
