/*
 * Drives the delete-account screen: the interactor checks the password and reason held in the UI
 * state, sends them to the repository, and maps each emitted network status back into that state.
 * A successful response only stores the server message and sets loading. Clearing local
 * preferences and repository data and going to the welcome screen happen only when
 * dismissDialogAndDelete is called. Editing the password or reason clears that field's error.
 */
package ui.settings.deleteAccount

import androidx.lifecycle.viewModelScope
import data.network.Status
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_pw_need
import lorriza.composeapp.generated.resources.uxf2_pw_wrong
import lorriza.composeapp.generated.resources.uxf2_reason_short
import utils.BaseViewModel
import utils.SharePref
import utils.userError

class DeleteAccountViewModel(private val navigator: Navigator, private val networkRepository: NetworkRepository, private val sharePreference: SharePref) :
    BaseViewModel<DeleteAccountUiState>(DeleteAccountUiState()) {

    val interActor: DeleteAccountInterActor = object : DeleteAccountInterActor {
        override fun onBackPress() {
            navigator.navigate(NavigationCommand.Back)
        }

        override fun deleteAccount() {
            // The password is checked first, so an empty password with a short reason shows only
            // the password error. The update runs in a coroutine because getString suspends.
            if (uiState.value.password.isEmpty()) {
                viewModelScope.launch {
                    _uiState.update { state ->
                        state.copy(passwordError = getString(Res.string.uxf2_pw_need))
                    }
                }
            } else if (uiState.value.reason.length < 10) {
                // A reason of at least 10 characters is required
                viewModelScope.launch {
                    _uiState.update { state ->
                        state.copy(reasonError = getString(Res.string.uxf2_reason_short))
                    }
                }
            } else {
                track("ui2_delete_account_submit")
                viewModelScope.launch {
                    // Password and reason are read from the state when the coroutine starts, and
                    // every status the flow emits is handled below.
                    networkRepository.deleteAdminAccount(uiState.value.password, uiState.value.reason).collect { network ->
                        when (network.status) {
                            Status.SUCCESS -> {
                                track("ui2_delete_account_done")
                                startLoading(network.message.toString())
                            }

                            Status.FAILURE -> {
                                track("ui2_delete_account_failed")
                                // Only the exact message "Invalid Password" maps to the localized
                                // wrong-password text. Any other message goes through userError,
                                // and both cases show under the password field.
                                _uiState.update { state ->
                                    state.copy(passwordError = if (network.message == "Invalid Password") getString(Res.string.uxf2_pw_wrong) else userError(network.message))
                                }
                            }

                            // Loading emissions leave the state as it is, since isLoading is set
                            // only on success.
                            Status.LOADING -> {

                            }
                        }
                    }
                }
            }
        }

        private fun startLoading(message: String) {
            // The reason and its error are cleared, but the password stays in the state.
            _uiState.update { state ->
                state.copy(isLoading = true, deleteResponse = message, reason = "", reasonError = "")
            }
        }

        override fun updatePassword(it: String) {
            _uiState.update { state ->
                state.copy(password = it, passwordError = "")
            }
        }

        override fun updateReason(it: String) {
            _uiState.update { state ->
                state.copy(reason = it, reasonError = "")
            }
        }

        override fun dismissDialogAndDelete(it: Boolean) {
            // Preferences are cleared and navigation clears the back stack right away. Neither
            // step waits for nukeAllData, which runs in its own coroutine. The flag only sets
            // isLoading.
            track("ui2_delete_account_confirm")
            _uiState.update { state ->
                state.copy(isLoading = it)
            }
            sharePreference.clearAllData()
            viewModelScope.launch {
                networkRepository.nukeAllData()
            }
            navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.WelcomeScreen.route))
        }
    }

}
