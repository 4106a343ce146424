/*
 * Streams this batch's allowed staff list items into AllowedStaffListItemsCollector, suspending
 * until the flow completes.
 */
package ui.batch

suspend fun BatchViewModel.collectAllowedStaffListItems() {
    batchRepository.collectAllowedStaffListItemsForBatch(batchId)
        .collect(AllowedStaffListItemsCollector(this))
}
