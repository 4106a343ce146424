/*
 * Wraps a StaffPermissionInterActor as a no-argument function; invoking it calls backPress.
 */
package ui.staff.staffPermission

internal class StaffPermissionBackPress(private val receiver: StaffPermissionInterActor): ()-> Unit{
    override fun invoke()= receiver.backPress()
}
