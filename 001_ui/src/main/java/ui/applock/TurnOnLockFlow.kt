/*
 * Turns the lock on by saving the given PIN off the calling dispatcher, then closing and showing a
 * success toast.
 */
package ui.applock

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.alk_turned_on

/** Enable: store the new PIN, close, and confirm. */
private suspend fun turnOnLockFlow(close: () -> Unit, pin: String) {
    withContext(Dispatchers.Default) { AppLock.setPin(pin) }
    close()
    // The text is fetched by the suspending getString only after close has run.
    toast(getString(Res.string.alk_turned_on), ToastType.Success)
}
