/*
 * Feeds assignments for the view model's batch into its UI state.
 */
package ui.timetable.timetableSetup

suspend fun TimetableSetupViewModel.collectAssignments() {
    timetableRepository
        .collectAssignmentsForBatch(batchId)
        .collect(AssignmentsEmitter(this))
}
