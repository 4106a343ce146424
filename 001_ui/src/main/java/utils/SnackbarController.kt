package utils

import platform.Toast
import platform.ToastData
import platform.ToastType

/**
 * Short messages about an action that could not start; shown through the app's toast host.
 */
object SnackbarController {
    fun show(message: String) {
        Toast.show(ToastData(message, ToastType.Error))
    }
}
