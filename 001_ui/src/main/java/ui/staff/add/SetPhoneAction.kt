/*
 * Exposes setPhone as a (String) -> Unit callback, passing each value through unchanged.
 */
package ui.staff.add

class SetPhoneAction(
    private val receiver: AddStaffInterActor
) : (String) -> Unit {
    override fun invoke(phone: String) = receiver.setPhone(phone)
}
