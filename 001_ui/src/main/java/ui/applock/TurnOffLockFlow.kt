package ui.applock

import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.alk_turned_off

/** Disable: confirm that the lock is turned off. */
private suspend fun turnOffLockFlow() {
    // This flow stores nothing and passes no ToastType, unlike the enable and change flows.
    toast(getString(Res.string.alk_turned_off))
}
