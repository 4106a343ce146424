package ui.chatTools.detail

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_hold_longer

/** Shows an info toast asking the user to hold the record button longer. */
internal suspend fun showHoldLongerToast() {
    // getString is a suspend call, which is why this helper must itself be suspend.
    Toast.show(ToastData(getString(Res.string.chat_hold_longer), ToastType.Info))
}
