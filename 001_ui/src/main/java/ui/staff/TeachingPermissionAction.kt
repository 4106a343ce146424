/*
 * A no-argument callback that calls navigateToStaffPermission, the same call
 * TeachingSecondPermissionAction makes.
 */
package ui.staff

class TeachingPermissionAction(
    private val receiver: StaffProfileInterActor
) : Function0<Unit> {
    override fun invoke() {
        receiver.navigateToStaffPermission()
    }
}
