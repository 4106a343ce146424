/*
 * Shows an error toast whose text is the localized academics_set_days_periods_first string, which
 * is fetched from compose resources before the toast appears.
 */
package ui.timetable.timetableSetup

import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_set_days_periods_first

internal class AutoGenerateGridDaysToast {
    suspend fun show() {
        Toast.show(ToastData(
            message = getString(Res.string.academics_set_days_periods_first),
            type = ToastType.Error,
        ))
    }
}
