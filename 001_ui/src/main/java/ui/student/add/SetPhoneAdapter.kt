/*
 * Wraps the receiver's setPhone as a (String) -> Unit so it can be passed as a callback.
 */
package ui.student.add

class SetPhoneAdapter(private val receiver: AddStudentInterActor) : (String) -> Unit {
    override fun invoke(phone: String) = receiver.setPhone(phone)
}
