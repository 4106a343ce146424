/*
 * Shows an error toast with the localized microphone-start failure text; it only reports the
 * failure and changes no view-model state.
 */
package ui.chatTools.detail

import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_mic_start_failed

internal suspend fun notifyRecordingFailed() {
    val message = getString(Res.string.chat_mic_start_failed)
    Toast.show(ToastData(message, type = ToastType.Error))
}
