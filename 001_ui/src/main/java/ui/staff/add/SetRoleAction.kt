/*
 * Exposes setRole as a (String) -> Unit callback, passing each value through unchanged.
 */
package ui.staff.add

class SetRoleAction(
    private val receiver: AddStaffInterActor
) : (String) -> Unit {
    override fun invoke(role: String) = receiver.setRole(role)
}
