/*
 * Exposes setName as a (String) -> Unit callback, passing each value through unchanged.
 */
package ui.staff.add

class SetNameAction(
    private val receiver: AddStaffInterActor
) : (String) -> Unit {
    override fun invoke(name: String) = receiver.setName(name)
}
