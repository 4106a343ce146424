package ui.settings

import kotlinx.coroutines.flow.update
import navigation.AppScreens
import navigation.NavigationCommand
import utils.User

/** Sign out the active user (unregister FCM, wipe synced data), then return to welcome. */
internal suspend fun SettingsViewModel.logout() {
    // Close the dialog first so it does not stay open while the suspending cleanup below runs.
    _uiState.update {
        it.copy(
            isLogOut = false,
        )
    }
    // Unregister this device so it stops receiving push notifications
    val leaving = sharePref.currentUser
    // User.None means nobody is signed in, so token unregistering and saved-user removal are
    // skipped.
    if (leaving != User.None) {
        // collect suspends until the flow completes, so unregistering finishes before the saved
        // user is removed.
        notificationService.unregisterTokenFor(leaving).collect { }
        sharePref.removeSavedUser(leaving)
    }
    // Wipe all synced data, then drop this account’s session (keep other saved users)
    networkRepository.nukeAllData()
    sharePref.logoutCurrentKeepingSavedUsers()

    navigator.updateStartDestination(AppScreens.WelcomeScreen.route)
    navigator.navigate(
        command = NavigationCommand.ToAndClearAll(route = AppScreens.WelcomeScreen.route),
    )
}
