/*
 * Keeps the view model's subject names in step with each repository emission.
 */
package ui.batch

internal suspend fun BatchViewModel.observeSubjects() {
    timetableRepository.collectAllSubjects()
        .collect(SubjectsStateUpdater(this))
}
