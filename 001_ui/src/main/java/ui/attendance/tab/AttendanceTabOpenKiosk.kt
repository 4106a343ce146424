/*
 * Wraps the interactor's openKiosk call as a no-argument function value.
 */
package ui.attendance.tab

private class OpenKiosk(
    private val receiver: AttendanceTabInterActor
) : () -> Unit {
    override fun invoke() = receiver.openKiosk()
}
