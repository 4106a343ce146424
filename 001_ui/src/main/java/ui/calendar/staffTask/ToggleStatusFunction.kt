/*
 * Wraps toggleStatus as a function value that passes each StaffTaskItem straight to the
 * interactor.
 */
package ui.calendar.staffTask

import ui.calendar.model.StaffTaskItem

internal class ToggleStatusFunction(
    private val interActor: StaffTaskInterActor,
) : (StaffTaskItem) -> Unit {
    override fun invoke(item: StaffTaskItem) = interActor.toggleStatus(item)
}
