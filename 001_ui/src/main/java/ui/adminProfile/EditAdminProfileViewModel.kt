/*
 * Drives the admin profile edit screen, starting from the admin stored in the session and keeping
 * every edit in one UI state flow. The interActor is the screen's entry point: text setters
 * rewrite fields of the admin copy, while image picks go through upload, which stores the returned
 * URL in that copy. Saving sends the admin to the repository, then updates the session, shows a
 * toast and navigates back. The uploading field is shared: while it is set, no new upload starts
 * and saving is refused. Back navigation asks for confirmation only when there are unsaved changes
 * and no save is running.
 */
package ui.adminProfile

import androidx.lifecycle.viewModelScope
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.prof_saved
import utils.BaseViewModel
import utils.SharePref
import utils.adminData

/**
 * The initial state needs the session to hold admin data when this is constructed; the !! throws
 * if it does not.
 */
class EditAdminProfileViewModel(
    private val navigator: Navigator,
    private val networkRepository: NetworkRepository,
    private val sharePref: SharePref,
) : BaseViewModel<EditAdminProfileUiState>(
    EditAdminProfileUiState(admin = sharePref.currentUser.adminData!!),
) {

    val interActor: EditAdminProfileInterActor = object : EditAdminProfileInterActor {

        override val navigator: Navigator = this@EditAdminProfileViewModel.navigator

        override fun backPress() {
            // While a save is running, back leaves at once without asking.
            if (currentState.changed && !currentState.isSaving) {
                // unsaved edits — warn before discarding them
                _uiState.update { it.copy(askLeave = true) }
            } else {
                navigator.navigate(NavigationCommand.Back)
            }
        }

        // Confirm path of the leave prompt: it clears the flag before going back.
        override fun leaveWithoutSaving() {
            _uiState.update { it.copy(askLeave = false) }
            navigator.navigate(NavigationCommand.Back)
        }

        override fun dismissLeave() {
            _uiState.update { it.copy(askLeave = false) }
        }

        override fun saveAdmin() {
            currentState.run {
                // Saving is refused during an image upload, so the saved admin never lacks a URL
                // that is still arriving.
                if (isSaving || uploading != null) return
                // Invalid input only turns on showProblems so the screen can point at the fields;
                // nothing is sent.
                if (nameMissing || phoneBad) {
                    _uiState.update { it.copy(showProblems = true, askLeave = false) }
                    return
                }
                _uiState.update { it.copy(isSaving = true, saveError = null, askLeave = false) }
                track("profile_save")
                // admin here is the snapshot from currentState at tap time, so edits made during
                // the request are not sent.
                viewModelScope.launch {
                    // wait for the first non-loading result of the save
                    val result = networkRepository.upsert(admin).first { it.status != Status.LOADING }
                    // On failure the screen stays open with saveError set to the message, or an
                    // empty string when there is none.
                    if (result.status != Status.SUCCESS) {
                        _uiState.update { s ->
                            s.copy(isSaving = false, saveError = result.message ?: "")
                        }
                        return@launch
                    }
                    // The session keeps the saved admin, for the screens that show it.
                    sharePref.updateAdmin(result.data ?: admin)
                    Toast.show(
                        toastData = ToastData(
                            message = getString(Res.string.prof_saved),
                            type = ToastType.Success,
                        ),
                    )
                    // savedAdmin records the snapshot that was sent, not result.data.
                    _uiState.update { s ->
                        s.copy(savedAdmin = admin, isSaving = false)
                    }
                    navigator.navigate(NavigationCommand.Back)
                }
            }
        }

        override fun updateAdminName(name: String) {
            _uiState.update { it.copy(admin = it.admin.copy(name = name)) }
        }

        override fun updateAdminAddress(address: String) {
            _uiState.update { it.copy(admin = it.admin.copy(instituteAddress = address)) }
        }

        // Example: "+1 (555) 010" becomes "+1 555 010".
        override fun updateAdminPhoneNumber(phoneNumber: String) {
            // keep only digits, '+' and spaces
            val sanitized = phoneNumber.filter { it.isDigit() || it == '+' || it == ' ' }
            _uiState.update { it.copy(admin = it.admin.copy(phoneNumber = sanitized)) }
        }

        override fun updateAdminInstituteName(instituteName: String) {
            _uiState.update { it.copy(admin = it.admin.copy(instituteName = instituteName)) }
        }

        // The logo is uploaded with keepAspect false, unlike the signature.
        override fun uploadImage(it: ByteArray) {
            upload(ProfilePicture.Logo, it, keepAspect = false) { s, url ->
                s.copy(admin = s.admin.copy(image = url))
            }
        }

        override fun toggleSignPickerDialog() {
            _uiState.update { it.copy(signPickerDialog = !it.signPickerDialog) }
        }

        // The picker dialog closes before the upload starts, even if upload then ignores the
        // request because another one is running.
        override fun onSignByteArraySubmit(byteArray: ByteArray) {
            _uiState.update { it.copy(signPickerDialog = false) }
            upload(ProfilePicture.Sign, byteArray, keepAspect = true) { s, url ->
                s.copy(admin = s.admin.copy(sign = url))
            }
        }

        override fun openFeePayments() {
            track("profile_open_fee_payments")
            navigateTo(AppScreens.FeePaymentsScreen.route)
        }
    }

    /**
     * Shared upload routine: transform writes the returned URL into whichever admin field the
     * caller chose.
     */
    private fun upload(
        which: ProfilePicture,
        bytes: ByteArray,
        keepAspect: Boolean,
        transform: (EditAdminProfileUiState, String) -> EditAdminProfileUiState,
    ) {
        // Only one upload runs at a time; a second request is dropped without any state change.
        if (currentState.uploading != null) return
        // Clearing uploadFailed and uploadError resets any earlier failure; on failure uploadFailed names
        // which image failed.
        _uiState.update { it.copy(uploading = which, uploadFailed = null, uploadError = null) }
        viewModelScope.launch {
            // wait for the first non-loading result of the upload
            val resource = networkRepository.uploadImage(bytes, keepAspect).first { it.status != Status.LOADING }
            val url = resource.data
            // A success without a non-blank URL counts as a failure.
            if (resource.status == Status.SUCCESS && !url.isNullOrBlank()) {
                // transform is applied to the latest state, so text edits made during the upload
                // are kept.
                _uiState.update { transform(it, url).copy(uploading = null) }
                return@launch
            }
            // uploadFailed names the image that failed, so the screen can show the error next to
            // it.
            _uiState.update { it.copy(uploading = null, uploadFailed = which, uploadError = resource.message ?: "") }
        }
    }
}
