/*
 * Wraps the interactor's dismissKioskTry call as a no-argument function value.
 */
package ui.attendance.tab

private class DismissKioskTry(
    private val receiver: AttendanceTabInterActor
) : () -> Unit {
    override fun invoke() = receiver.dismissKioskTry()
}
