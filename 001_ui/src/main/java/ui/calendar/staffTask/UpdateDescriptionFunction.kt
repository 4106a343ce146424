/*
 * Forwards each description string, unchanged, to the interactor's updateDescription.
 */
package ui.calendar.staffTask

internal class UpdateDescriptionFunction(
    private val interActor: StaffTaskInterActor,
) : (String) -> Unit {
    override fun invoke(value: String) = interActor.updateDescription(value)
}
