/*
 * Streams the batch's periods through a latest-only transform, so each newer emission cancels work
 * still running on the previous one.
 */
package ui.batch

import kotlinx.coroutines.flow.transformLatest

internal suspend fun BatchViewModel.collectBatchPeriods() {
    timetableRepository.collectPeriodsForBatch(batchId)
        .transformLatest(LatestPeriodsTransform(null, this))
        .collect(BatchPeriodsCollector(this))
}
