/*
 * Forwards each title string, unchanged, to the interactor's updateTitle.
 */
package ui.calendar.staffTask

internal class UpdateTitleFunction(
    private val interActor: StaffTaskInterActor,
) : (String) -> Unit {
    override fun invoke(value: String) = interActor.updateTitle(value)
}
