/*
 * Feeds this batch's fee plan flow into BatchFeePlanCollector, suspending the caller until the
 * flow completes.
 */
package ui.batch

suspend fun BatchViewModel.collectBatchFeePlan() {
    batchRepository.collectBatchFeePlan(batchId)
        .collect(BatchFeePlanCollector(this))
}
