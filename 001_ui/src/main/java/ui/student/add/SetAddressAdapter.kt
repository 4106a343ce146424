/*
 * Wraps the receiver's setAddress as a (String) -> Unit so it can be passed as a callback.
 */
package ui.student.add

class SetAddressAdapter(private val receiver: AddStudentInterActor) : (String) -> Unit {
    override fun invoke(address: String) = receiver.setAddress(address)
}
