/*
 * Passes a candidate PIN to AppLock.checkPin and returns its Check result unchanged.
 */
package ui.applock

    private suspend fun checkPinLock(p: String): AppLock.Check =
        AppLock.checkPin(p)
