/*
 * Shows the localized timetable-already-empty message as a toast; getString suspends, so callers
 * need a coroutine.
 */
package ui.timetable.timetableSetup

import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_timetable_already_empty

internal suspend fun TimetableSetupViewModel.showTimetableAlreadyEmptyToast() {
    Toast.show(
        ToastData(getString(Res.string.academics_timetable_already_empty))
    )
}
