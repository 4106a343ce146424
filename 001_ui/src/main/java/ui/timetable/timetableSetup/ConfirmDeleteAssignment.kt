/*
 * Deletes an assignment by id; its collector handles each emitted state.
 */
package ui.timetable.timetableSetup

internal suspend fun TimetableSetupViewModel.confirmDeleteAssignment(id: Int) {
    timetableRepository.deleteAssignment(id).collect(ConfirmDeleteAssignmentCollector(viewModel = this@confirmDeleteAssignment))
}
