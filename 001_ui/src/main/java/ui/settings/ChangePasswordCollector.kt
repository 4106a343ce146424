/*
 * Turns each state of the password-change request into settings UI updates and a tracked event.
 * Success hides the dialog and blanks the old, new and confirm password fields, failure shows the
 * response message as the old-password error, and loading changes nothing.
 */
package ui.settings

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Handles the "change password" response of the settings screen.
 */
internal class ChangePasswordCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<DataState<Boolean>> {
    override suspend fun emit(value: DataState<Boolean>) {
        when (value.status) {
            Status.SUCCESS -> {
                viewModel.track("ui2_settings_change_password_done")
                viewModel._uiState.update {
                    it.copy(
                        showChangePasswordDialog = false,
                        oldPassword = "",
                        newPassword = "",
                        confirmPassword = "",
                    )
                }
            }

            Status.FAILURE -> {
                viewModel.track("ui2_settings_change_password_failed")
                // Only oldPasswordError is set here, so the typed passwords and any
                // newPasswordError stay as they were.
                viewModel._uiState.update { it.copy(oldPasswordError = value.message.toString()) }
            }

            Status.LOADING -> {
                // Nothing to do while loading
            }
        }
    }
}
