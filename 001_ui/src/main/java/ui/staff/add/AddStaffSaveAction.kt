/*
 * Turns the interactor's save into a no-argument function, usable as a click callback.
 */
package ui.staff.add

class AddStaffSaveAction(
    private val receiver: AddStaffInterActor
) : () -> Unit {
    override fun invoke() = receiver.save()
}
