/*
 * Exposes setGender as a (Gender) -> Unit callback, forwarding the selected enum value directly.
 */
package ui.staff.add

import data.localDb.enumPackage.Gender

class SetGenderAction(
    private val receiver: AddStaffInterActor
) : (Gender) -> Unit {
    override fun invoke(gender: Gender) = receiver.setGender(gender)
}
