package ui.settings

import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_pw_need_new
import lorriza.composeapp.generated.resources.uxf2_pw_need_old

/**
 * Show the inline "old password required" error in the password dialog.
 */
internal suspend fun SettingsViewModel.setOldPasswordRequiredError() {
    // The localized text is resolved here so the state holds the final message rather than a
    // resource reference.
    val message = getString(Res.string.uxf2_pw_need_old)
    _uiState.update { it.copy(oldPasswordError = message) }
}

/**
 * Show the inline "new password required" error in the password dialog.
 */
internal suspend fun SettingsViewModel.setNewPasswordRequiredError() {
    val message = getString(Res.string.uxf2_pw_need_new)
    _uiState.update { it.copy(newPasswordError = message) }
}

/**
 * Sends the password change for the stored admin to the backend.
 */
internal suspend fun SettingsViewModel.changePasswordRequest() {
    // Both !! throw before any request if adminId or instituteCode is not stored. The passwords
    // are read from uiState once, here; later edits are not sent.
    networkRepository.resetPasswordAdmin(
        adminId = sharePref.adminId!!,
        instituteCode = sharePref.instituteCode!!,
        newPassword = uiState.value.newPassword,
        password = uiState.value.oldPassword,
    ).collect(ChangePasswordCollector(this))
}
