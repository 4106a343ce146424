/*
 * Checks an entered PIN by passing it straight to AppLock.checkPin.
 */
package ui.applock

    private suspend fun checkCurrentPin(p: String): AppLock.Check =
        AppLock.checkPin(p)
