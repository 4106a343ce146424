/*
 * Wraps editTask as a function value that forwards each StaffTaskItem straight to the interactor.
 */
package ui.calendar.staffTask

import ui.calendar.model.StaffTaskItem

internal class EditTaskFunction(
    private val interActor: StaffTaskInterActor,
) : (StaffTaskItem) -> Unit {
    override fun invoke(item: StaffTaskItem) = interActor.editTask(item)
}
