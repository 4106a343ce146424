/*
 * Passes each due-fee state from the repository to StudentsDuesCollector for this view model.
 */
package ui.student

internal suspend fun StudentsViewModel.collectDueFeeItems() =
    dueFeeRepository.collectDueFeeItems().collect(
        StudentsDuesCollector(this)
    )
