/*
 * Wraps the receiver's setPin as a (String) -> Unit so it can be passed as a callback.
 */
package ui.student.add

class SetPinAdapter(private val receiver: AddStudentInterActor) : (String) -> Unit {
    override fun invoke(pin: String) = receiver.setPin(pin)
}
