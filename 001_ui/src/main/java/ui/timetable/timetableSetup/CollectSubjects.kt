/*
 * Feeds the batch's subjects from networkRepository into the view model's UI state.
 */
package ui.timetable.timetableSetup

suspend fun TimetableSetupViewModel.collectSubjects() {
    networkRepository
        .collectSubjectsByBatchId(batchId)
        .collect(SubjectsEmitter(this))
}
