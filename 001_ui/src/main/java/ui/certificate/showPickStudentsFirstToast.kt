/*
 * Shows an error toast with the cm_pick_students_first text, loading the localized string with the
 * suspending getString before showing it.
 */
package ui.certificate

import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cm_pick_students_first

internal suspend fun showPickStudentsFirstToast() = Toast.show(
    ToastData(
        message = getString(Res.string.cm_pick_students_first),
        type = ToastType.Error
    )
)
