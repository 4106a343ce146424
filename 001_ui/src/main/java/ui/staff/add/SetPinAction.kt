/*
 * Forwards the PIN text to setPin, with no checks on length or content here.
 */
package ui.staff.add

class SetPinAction(
    private val receiver: AddStaffInterActor
) : (String) -> Unit {
    override fun invoke(pin: String) = receiver.setPin(pin)
}
