/*
 * Feeds the batch's period definitions into the view model's UI state.
 */
package ui.timetable.timetableSetup

suspend fun TimetableSetupViewModel.collectPeriods() {
    timetableRepository
        .collectPeriodsForBatch(batchId)
        .collect(PeriodsEmitter(this))
}
