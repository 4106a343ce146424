/*
 * Hands the sample file request to the bulk actions.
 */
package ui.student

internal suspend fun StudentsViewModel.sampleFile() {
    bulkActions.sampleFile()
}
