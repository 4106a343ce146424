/*
 * Wraps the interactor's openLeave call as a no-argument function value.
 */
package ui.attendance.tab

private class OpenLeave(
    private val receiver: AttendanceTabInterActor
) : () -> Unit {
    override fun invoke() = receiver.openLeave()
}
