/*
 * Exports the students that match the given ids through the bulk actions.
 */
package ui.student

internal suspend fun StudentsViewModel.exportStudents(studentIds: List<Int>) {
    bulkActions.export(studentsOf(studentIds))
}
