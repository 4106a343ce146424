/*
 * Shows an error toast with the localised academics no-data message; getString suspends to resolve
 * the resource, so callers must run in a coroutine.
 */
package ui.exam

import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_no_data_found

private suspend fun showAcademicsNoDataFound() =
    Toast.show(
        ToastData(
            getString(Res.string.academics_no_data_found),
            ToastType.Error
        )
    )
