/*
 * Shows an error toast with the cert_for_needed text, loading the localized string with the
 * suspending getString before showing it.
 */
package ui.certificate

import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cert_for_needed

internal suspend fun showCertForNeededToast() = Toast.show(
    ToastData(
        message = getString(Res.string.cert_for_needed),
        type = ToastType.Error
    )
)
