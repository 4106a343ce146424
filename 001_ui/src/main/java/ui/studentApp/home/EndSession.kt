package ui.studentApp.home

import kotlinx.coroutines.withTimeoutOrNull
import navigation.AppScreens
import navigation.NavigationCommand
import utils.User

/**
 * Logs the actively-selected account out, keeping other saved
 * accounts on this device.
 *
 * Walks the full cleanup checklist:
 *   1. Snapshot the currently-active user so we can revoke ITS
 *      notification token specifically.
 *   2. Unregister that token, giving up after 5 seconds.
 *   3. Remove only that user from the saved-accounts list.
 *   4. Drop cached data.
 *   5. Log out the current user while keeping the other saved users.
 *   6. Navigate to WelcomeScreen so they can pick another student.
 */
internal suspend fun StudentHomeViewModel.endSession() {
    // Read before logoutCurrentKeepingSavedUsers below, so the revoked token belongs to the
    // account being left.
    val leaving = sharePref.currentUser
    // User.None means no active account, so there is nothing to revoke or remove.
    if (leaving != User.None) {
        // On timeout this returns null and cleanup continues, so revocation is best-effort.
        withTimeoutOrNull(5_000L) {
            notificationService.unregisterTokenFor(leaving).collect(UnregisterTokenCollector)
        }
        sharePref.removeSavedUser(leaving)
    }
    networkRepository.nukeAllData()
    sharePref.logoutCurrentKeepingSavedUsers()
    // Start destination is set before navigating so the cleared stack roots at WelcomeScreen.
    navigator.updateStartDestination(AppScreens.WelcomeScreen.route)
    navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.WelcomeScreen.route))
}
