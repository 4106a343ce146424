/*
 * Turns the app lock on as kind "PIN" with the given PIN, in the caller's coroutine context.
 */
package ui.applock

    private suspend fun turnOnPin(pin: String) {
        AppLock.turnOn("PIN", pin)
    }
