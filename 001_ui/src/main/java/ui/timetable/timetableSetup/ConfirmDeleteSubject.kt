/*
 * Deletes a subject by id, passing each emitted state to ConfirmDeleteSubjectCollector.
 */
package ui.timetable.timetableSetup

suspend fun confirmDeleteSubject(
    viewModel: TimetableSetupViewModel,
    id: Int
) {
    viewModel.networkRepository.deleteSubject(id).collect(
        ConfirmDeleteSubjectCollector(viewModel)
    )
}
