package ui.settings

import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_pw_mismatch

/** Live check for the confirm-password field; sets the mismatch error when the passwords differ. */
internal suspend fun SettingsViewModel.updateConfirmPassword() {
    // Resolved once, outside update, because update may rerun its lambda when the state changes
    // concurrently.
    val error = getString(resource = Res.string.uxf2_pw_mismatch)
    _uiState.update {
        if (it.confirmPassword != it.newPassword) {
            it.copy(confirmPasswordError = error)
        } else {
            // Matching passwords leave the state untouched, so confirmPasswordError keeps its
            // previous value.
            it
        }
    }
}
