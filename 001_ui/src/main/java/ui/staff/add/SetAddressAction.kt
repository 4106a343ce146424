/*
 * Exposes setAddress as a (String) -> Unit callback, passing each value through unchanged.
 */
package ui.staff.add

class SetAddressAction(
    private val receiver: AddStaffInterActor
) : (String) -> Unit {
    override fun invoke(address: String) = receiver.setAddress(address)
}
