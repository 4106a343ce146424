/*
 * Forwards each due-date string, unchanged, to the interactor's updateDueDate.
 */
package ui.calendar.staffTask

internal class UpdateDueDateFunction(
    private val interActor: StaffTaskInterActor,
) : (String) -> Unit {
    override fun invoke(date: String) = interActor.updateDueDate(date)
}
