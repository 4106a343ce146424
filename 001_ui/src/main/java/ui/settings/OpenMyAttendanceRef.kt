/*
 * Forwards each invocation to ProfileInterActor.openMyAttendance, so it fits wherever a () -> Unit
 * is expected.
 */
package ui.settings

class OpenMyAttendanceRef(private val interActor: ProfileInterActor) : () -> Unit {
    override fun invoke() {
        return interActor.openMyAttendance()
    }
}
