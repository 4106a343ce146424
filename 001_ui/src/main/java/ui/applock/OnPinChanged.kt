package ui.applock

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.alk_pin_changed

    // Store the new PIN off the main thread, then clear the wrong-entry wait and unlock.
    private suspend fun onPinChanged(pin: String) {
        withContext(Dispatchers.Default) { AppLock.turnOn("PIN", pin) }
        // Runs only after the store succeeds; if turnOn throws, the wait and lock stay.
        AppLock.clearWait(AppLock.passwordKind)
        AppLock.unlocked()
        toast(getString(Res.string.alk_pin_changed))
    }
