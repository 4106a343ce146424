/*
 * Saves the given PIN on Dispatchers.Default, then calls close and shows a success toast, in that
 * order.
 */
package ui.applock

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.alk_pin_changed

/** Change: store the new PIN, close, and confirm. */
private suspend fun pinChangedFlow(close: () -> Unit, pin: String) {
    withContext(Dispatchers.Default) { AppLock.setPin(pin) }
    // Runs only after setPin returns, because withContext suspends until its block completes.
    close()
    toast(getString(Res.string.alk_pin_changed), ToastType.Success)
}
