/*
 * Collects the staff list items allowed for the view model's batch and hands every emitted list to
 * StaffItemsCollector.
 */
package ui.batch

class StaffItemsCollection(private val model: BatchViewModel) {
    suspend fun collect() {
        model.batchRepository.collectAllowedStaffListItemsForBatch(model.batchId)
            .collect(StaffItemsCollector(model))
    }
}
