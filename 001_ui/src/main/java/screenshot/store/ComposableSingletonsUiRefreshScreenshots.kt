/*
 * Holds composable lambdas for screenshot runs: the mark-attendance screen built from
 * attendanceState with a fake interactor, and the dues shot.
 */
package screenshot.store

import androidx.compose.runtime.Composable
import screenshot.fakeInterActor
import ui.attendance.MarkAttendanceInterActor
import ui.attendance.MarkAttendanceScreen
import ui.startUp.intro.attendanceState

internal val markAttendanceShot: @Composable () -> Unit = {
    val state = attendanceState()
    MarkAttendanceScreen(state, fakeInterActor(MarkAttendanceInterActor::class.java))
}

internal val duesScreenShot: @Composable () -> Unit = {
    duesShot()
}
