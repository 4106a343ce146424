/*
 * Settings screen view model that seeds its UI state from SharePref, then turns each user action
 * from the screen into state changes, preference writes, navigation or background coroutines. The
 * interActor object is the single entry point the UI calls. Simple toggles change SettingsUiState
 * in place. Persistent choices are written to SharePref and mirrored into state. Network or
 * validation work runs in viewModelScope through view model helpers such as logout, refreshData,
 * changePasswordRequest and upsertInstituteType. For admins, init also starts two long-lived
 * collectors, data checkup counts and file storage usage, that feed results back into this view
 * model.
 */
package ui.settings

import ui.settings.saveCurrencyToInstitute as saveCurrencyToInstituteNow
import androidx.lifecycle.viewModelScope
import data.domain.model.InstituteType
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import platform.FileType
import platform.collectPlatformDeviceInfo
import platform.ioDispatcher
import platform.toastRes
import platform.ToastType
import repository.NetworkRepository
import service.FirebaseNotificationService
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_need_currency
import ui.settings.datacheck.DataCheckRepository
import ui.theme.AppLanguage
import ui.theme.ThemeMode
import ui.theme.getDisplayName
import utils.BaseViewModel
import utils.SharePref
import utils.WhatsAppType
import utils.adminData

/**
 * The initial strings are the exact names later passed to FileType.valueOf and
 * WhatsAppType.valueOf. For example, isPNG true gives "PNG", and choosing it again calls
 * FileType.valueOf("PNG"), so these literals must match the enum constant names.
 */
class SettingsViewModel(
    internal val networkRepository: NetworkRepository,
    internal val navigator: Navigator,
    internal val notificationService: FirebaseNotificationService,
    internal val sharePref: SharePref,
    private val dataCheckRepository: DataCheckRepository
) : BaseViewModel<SettingsUiState>(
    initialState = SettingsUiState(
        currencyFormat = sharePref.currency,
        documentDownloadType = if (sharePref.isPNG) "PNG" else "PDF",
        whatsAppType = if (sharePref.whatsAppType == WhatsAppType.Personal) "Personal" else "Business",
        language = getDisplayName(sharePref.languageSelection),
        themeMode = sharePref.themeMode
    )
) {
    /**
     * The two admin collectors run as independent coroutines: data checkup on the scope's default
     * dispatcher and storage usage on ioDispatcher. Both are cancelled with viewModelScope.
     */
    init {
        analyticsService.logEvent("screen_view", mapOf("screen_name" to "settings"))
        // Data checkup runs only for admins with the feature enabled; the SIM country is optional.
        val config = sharePref.featureConfig
        if (sharePref.isAdmin && config?.dataCheckupEnabled == true) {
            viewModelScope.launch {
                // runCatching turns any failure while reading device info into a null country, so
                // the checkup still runs without SIM data.
                val countryCode = runCatching { collectPlatformDeviceInfo().simCountry }.getOrNull()
                // ignoredNow is a lambda rather than a value, so each time the repository calls
                // it, it reads SharePref's current ignored list.
                dataCheckRepository.collectToFix(
                    countryIso = countryCode,
                    ignoredNow = { sharePref.ignoredStudentIssues }
                ).collect(SettingsCountCollector(this@SettingsViewModel))
            }
        }
        // Storage usage is loaded only for admins.
        if (sharePref.isAdmin) {
            viewModelScope.launch(ioDispatcher) {
                networkRepository.getFileStorageUsage()
                    .collect(StorageUsageCollector(this@SettingsViewModel))
            }
        }
    }

    /**
     * Every handler here either changes state synchronously or launches into viewModelScope, so no
     * UI call blocks on network or disk.
     */
    val interActor: SettingsInterActor = object : SettingsInterActor {
        override fun logout() {
            track("ui2_settings_logout")
            viewModelScope.launch {
                this@SettingsViewModel.logout()
            }
        }

        override fun navigateTo(route: String) {
            navigator.navigate(NavigationCommand.To(route))
        }

        override fun backPress() {
            navigator.navigate(NavigationCommand.Back)
        }

        override fun refreshData() {
            track("ui2_settings_refresh_data")
            viewModelScope.launch {
                this@SettingsViewModel.refreshData()
            }
        }

        override fun toggleChangePasswordDialog() {
            updateState { state -> state.copy(showChangePasswordDialog = !state.showChangePasswordDialog) }
        }

        override fun updateOldPassword(password: String) {
            updateState { state ->
                state.copy(
                    oldPassword = password,
                    oldPasswordError = ""
                )
            }
        }

        override fun updateNewPassword(password: String) {
            updateState { state ->
                state.copy(
                    newPassword = password,
                    newPasswordError = ""
                )
            }
        }

        // The comparison reads uiState after the first update has applied. For example, new "abc"
        // and confirm "ab" do not match, so the mismatch handler is launched. Matching values
        // leave the error cleared.
        override fun updateConfirmPassword(password: String) {
            updateState { state ->
                state.copy(
                    confirmPassword = password,
                    confirmPasswordError = ""
                )
            }

            // Check immediately if passwords match
            if (uiState.value.confirmPassword == uiState.value.newPassword) {
                updateState { state -> state.copy(confirmPasswordError = "") }
            } else {
                viewModelScope.launch {
                    this@SettingsViewModel.updateConfirmPassword()
                }
            }
        }

        // Checks run in a fixed order and return at the first failure. If both fields are empty,
        // only the new-password error is shown, and the request is tracked and sent only when both
        // are filled.
        override fun changePassword() {
            if (uiState.value.newPassword.isEmpty()) {
                viewModelScope.launch {
                    setNewPasswordRequiredError()
                }
                return
            }

            if (currentState.oldPassword.isEmpty()) {
                viewModelScope.launch {
                    setOldPasswordRequiredError()
                }
                return
            }

            track("ui2_settings_change_password")
            viewModelScope.launch {
                changePasswordRequest()
            }
        }

        override fun updateContactUsDialog(status: Boolean) {
            updateState { state ->
                state.copy(showContactUsDialog = status)
            }
        }

        // Account deletion is not done here. The handler only opens the dedicated screen, which
        // owns that flow.
        override fun deleteAccount() {
            navigator.navigate(NavigationCommand.To(AppScreens.DeleteAccountScreen.route))
        }

        override fun updateConformationDialog(state: Boolean) {
            updateState { stateData ->
                stateData.copy(showConformationDialog = state)
            }
        }

        // Only sets the isLogOut flag. The actual logout goes through logout() above.
        override fun logOutConfirmation(it: Boolean) {
            updateState { state -> state.copy(isLogOut = it) }
        }

        // State is updated before FileType.valueOf runs. A name that matches no constant throws at
        // that point.
        override fun updateDocumentDownloadType(it: String) {
            track("ui2_settings_doc_type", it)
            updateState { state ->
                state.copy(documentDownloadType = it)
            }
            sharePref.userPrefDocType = FileType.valueOf(it)
        }

        // Preference is written first, then state. The string must be "Personal" or "Business", as
        // produced by the initial state.
        override fun updateWhatsAppType(it: String) {
            track("ui2_settings_whatsapp_type", it)
            sharePref.whatsAppType = WhatsAppType.valueOf(it)
            updateState { state ->
                state.copy(whatsAppType = it)
            }
        }

        // Edits only the draft shown in the dialog. Nothing is persisted until saveCurrencyFormat.
        override fun updateCurrencyFormat(it: String) {
            updateState { state -> state.copy(currencyFormat = it) }
        }

        // The draft is trimmed first, so "  $ " is saved as "$". Input that is all whitespace
        // trims to empty, shows an error toast and leaves the dialog open. A valid value goes to
        // SharePref, then to state, then to the institute in the background.
        override fun saveCurrencyFormat() {
            val newCurrency = uiState.value.currencyFormat.trim()
            if (newCurrency.isNotEmpty()) {
                track("ui2_settings_currency", newCurrency)
                sharePref.currency = newCurrency
                updateState { state -> state.copy(currencyFormat = newCurrency, showCurrencyDialog = false) }
                saveCurrencyToInstitute(newCurrency)
            } else {
                toastRes(Res.string.uxf2_need_currency, ToastType.Error)
            }
        }

        // Persists the chosen language, then closes the dialog and shows its display name.
        override fun updateLanguage(language: AppLanguage) {
            track("ui2_settings_language", language.name)
            sharePref.userLanguage = language
            updateState { state ->
                state.copy(showLanguageDialog = false, language = getDisplayName(language))
            }
        }

        // Opening or closing reloads currencyFormat from SharePref, which discards any unsaved
        // draft typed earlier.
        override fun updateCurrencyDialog(it: Boolean) {
            updateState { state ->
                state.copy(
                    currencyFormat = sharePref.currency,
                    showCurrencyDialog = it
                )
            }
        }

        override fun updateLanguageDialog(it: Boolean) {
            updateState { state -> state.copy(showLanguageDialog = it) }
        }

        override fun updateThemeMode(mode: ThemeMode) {
            track("ui2_settings_theme", mode.name)
            sharePref.themeMode = mode
            updateState { it.copy(themeMode = mode, showThemeDialog = false) }
        }

        override fun updateThemeDialog(show: Boolean) {
            updateState { it.copy(showThemeDialog = show) }
        }

        override fun showInstituteTypeDialog(show: Boolean) {
            updateState { it.copy(showInstituteTypeDialog = show) }
        }

        // First of two steps: the choice is only staged as pending and a warning is shown. Nothing
        // is saved until confirmInstituteTypeChange.
        override fun selectInstituteType(type: InstituteType) {
            updateState {
                it.copy(
                    pendingInstituteType = type,
                    showInstituteTypeDialog = false,
                    showInstituteTypeWarning = true
                )
            }
        }

        // Returns silently when no type is pending or the current user has no admin data.
        // isUpdatingInstituteType is set before launching, so it is already true while the upsert
        // runs on ioDispatcher.
        override fun confirmInstituteTypeChange() {
            val newType = currentState.pendingInstituteType ?: return
            val currentAdmin = sharePref.currentUser.adminData ?: return
            val updatedAdmin = currentAdmin.copy(instituteType = newType)
            track("ui2_settings_institute_type", newType.name)
            updateState { it.copy(isUpdatingInstituteType = true) }
            viewModelScope.launch(ioDispatcher) {
                upsertInstituteType(updatedAdmin, newType)
            }
        }

        // Drops the staged type and hides the warning. The picker stays closed because
        // selectInstituteType already closed it.
        override fun cancelInstituteTypeChange() {
            updateState { it.copy(pendingInstituteType = null, showInstituteTypeWarning = false) }
        }
    }

    /**
     * The import alias makes this call reach the imported function. Without it, the call would
     * resolve to this same private method and recurse.
     */
    private fun saveCurrencyToInstitute(currency: String) {
        viewModelScope.launch(ioDispatcher) { saveCurrencyToInstituteNow(currency) }
    }
}
