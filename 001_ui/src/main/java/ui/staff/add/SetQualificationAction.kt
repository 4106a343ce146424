/*
 * Exposes setQualification as a (String) -> Unit callback, passing each value through unchanged.
 */
package ui.staff.add

class SetQualificationAction(
    private val receiver: AddStaffInterActor
) : (String) -> Unit {
    override fun invoke(qualification: String) = receiver.setQualification(qualification)
}
