/*
 * A no-argument callback that calls navigateToStaffPermission, the same call
 * TeachingPermissionAction makes.
 */
package ui.staff

class TeachingSecondPermissionAction(
    private val receiver: StaffProfileInterActor
) : Function0<Unit> {
    override fun invoke() {
        receiver.navigateToStaffPermission()
    }
}
