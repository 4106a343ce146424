/*
 * Shows the localized grid-already-filled message as a toast, using ToastData's default type
 * because none is passed.
 */
package ui.timetable.timetableSetup

import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_grid_already_filled

internal suspend fun TimetableSetupViewModel.showGridAlreadyFilledToast() {
    Toast.show(
        ToastData(getString(Res.string.academics_grid_already_filled))
    )
}
