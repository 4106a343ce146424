package ui.studentApp.home

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull
import utils.User

/**
 * Removes [user] from the saved-accounts roster and refreshes the
 * saved users shown in the UI state.
 */
internal suspend fun StudentHomeViewModel.onRemoveAccountClicked(user: User) {
    // User explicitly cleared this device→student binding. Revoke
    // their notification token so they stop receiving pushes addressed
    // to them on this device. The local sharePref cleanup proceeds
    // even if the call times out.
    withTimeoutOrNull(5_000L) {
        // collect runs until the flow completes; the timeout bounds that wait.
        notificationService.unregisterTokenFor(user).collect(UnregisterTokenCollector)
    }
    sharePref.removeSavedUser(user)
    // Re-read from sharePref after removal so the UI list matches the stored roster.
    _uiState.update { it.copy(availableUsers = sharePref.savedUsers) }
}
