/*
 * A no-argument callback that calls editStaff, the same call DetailsEditStaffAction makes.
 */
package ui.staff

class SalaryEditStaffAction(
    private val receiver: StaffProfileInterActor
) : Function0<Unit> {
    override fun invoke() {
        receiver.editStaff()
    }
}
