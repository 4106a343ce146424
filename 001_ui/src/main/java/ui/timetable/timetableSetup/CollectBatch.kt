/*
 * Feeds the view model's batch entity into its UI state.
 */
package ui.timetable.timetableSetup

suspend fun TimetableSetupViewModel.collectBatch() {
    batchRepository
        .collectBatchEntity(batchId)
        .collect(BatchEmitter(this))
}
