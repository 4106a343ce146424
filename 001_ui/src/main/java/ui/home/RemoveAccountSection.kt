/*
 * Unregisters the account's token, forgets the account, then refreshes the other-accounts list in
 * state.
 */
package ui.home

import kotlinx.coroutines.flow.update
import utils.User

/** Removes a saved account, unregistering its notification token first. */
suspend fun HomeViewModel.removeAccount(user: User) {
        notificationService.unregisterTokenFor(user).collect(RemoveAccountResultCollector)
        sharePref.removeSavedUser(user)
        val others = sharePref.otherSavedUsers()
        // The accounts panel stays open only while other saved accounts remain.
        _uiState.update { it.copy(otherAccounts = others, accountsOpen = it.accountsOpen && others.isNotEmpty()) }
    }
