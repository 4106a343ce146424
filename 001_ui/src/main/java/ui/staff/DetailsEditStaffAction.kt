/*
 * Wraps editStaff on the receiver as a no-argument callback, which SalaryEditStaffAction also
 * calls.
 */
package ui.staff

class DetailsEditStaffAction(
    private val receiver: StaffProfileInterActor
) : Function0<Unit> {
    override fun invoke() {
        receiver.editStaff()
    }
}
