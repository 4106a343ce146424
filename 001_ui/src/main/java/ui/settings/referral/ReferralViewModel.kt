/*
 * Backs the referral settings screen. On creation it works out how many days have passed since the
 * admin signed up, then loads a referral summary from the repository into the shared UI state. The
 * interActor object handles every screen action: back, retry, code entry, applying a code, copy
 * tracking and sharing. Applying a code streams its progress into the same state and, on success,
 * starts a silent summary reload. Both the summary and apply paths store the current admin id in
 * preferences as having used a referral code.
 */
package ui.settings.referral

import androidx.lifecycle.viewModelScope
import data.network.Status
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import kotlinx.datetime.daysUntil
import navigation.NavigationCommand
import navigation.Navigator
import platform.shareTextAnywhere
import platform.shareTextOnWhatsApp
import repository.ReferralRepository
import utils.BaseViewModel
import utils.SharePref
import utils.adminData
import utils.newLocalDate

class ReferralViewModel(
    private val repository: ReferralRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<ReferralUiState>(ReferralUiState()) {

    /**
     * Holds the running summary collection so a new load can cancel it, leaving only the latest
     * load writing to the state.
     */
    private var loadJob: Job? = null

    init {
        analyticsService.setCurrentScreen("referral")
        val signUp = sharePref.currentUser.adminData?.signUpDate
        // Days from sign-up until today; null when unknown or not computable.
        val days = signUp?.let { runCatching { it.daysUntil(newLocalDate()) }.getOrNull() }
        _uiState.update { it.copy(daysSinceSignUp = days) }
        load()
    }

    /** [showLoading] false for silent background refreshes. */
    private fun load(showLoading: Boolean = true) {
        // Cancelling first stops an older, slower summary flow from overwriting a newer one, for
        // example a retry racing the initial load.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            repository.summary().collect { res ->
                when (res.status) {
                    // A silent refresh skips this step, so the summary already on screen stays
                    // visible without a spinner.
                    Status.LOADING -> if (showLoading) _uiState.update { it.copy(loading = true, error = null) }
                    Status.SUCCESS -> {
                        // The server reports a code already used by this admin; remember it locally.
                        if (res.data?.usedCode != null) {
                            sharePref.referralCodeUsed = sharePref.adminId
                        }
                        _uiState.update { it.copy(loading = false, error = null, summary = res.data) }
                    }
                    Status.FAILURE -> {
                        // Keep showing an already loaded summary instead of an error.
                        _uiState.update {
                            if (it.summary != null) it.copy(loading = false)
                            else it.copy(loading = false, error = res.message)
                        }
                    }
                }
            }
        }
    }

    val interActor = object : ReferralInterActor {
        override fun onBackPress() = navigator.navigate(NavigationCommand.Back)

        override fun retry() = load()

        override fun setCode(value: String) {
            // Any edit clears the previous apply error, so a stale message does not stay under a
            // changed code.
            _uiState.update { it.copy(codeInput = referralCodeInput(value), applyError = null) }
        }

        override fun applyCode() {
            val code = _uiState.value.codeInput
            // Returns early while a request is in flight, so repeated taps do not start parallel
            // apply calls.
            if (!_uiState.value.codeReady || _uiState.value.applying) return
            track("referral_apply_code")
            viewModelScope.launch {
                repository.apply(code).collect { res ->
                    when (res.status) {
                        Status.LOADING -> _uiState.update { it.copy(applying = true, applyError = null) }
                        Status.SUCCESS -> {
                            // Mark the code as used, clear the field, then refresh the summary silently.
                            sharePref.referralCodeUsed = sharePref.adminId
                            _uiState.update {
                                it.copy(
                                    codeInput = "",
                                    applying = false,
                                    appliedFriendDays = res.data?.friendDays ?: 0,
                                )
                            }
                            // If a summary is already shown, a failed reload leaves it in place
                            // rather than showing an error.
                            load(showLoading = false)
                        }
                        Status.FAILURE -> _uiState.update {
                            it.copy(applying = false, applyError = res.message)
                        }
                    }
                }
            }
        }

        override fun copied(what: String) = track("referral_copy", what)

        override fun shareOnWhatsApp(text: String): Boolean {
            track("referral_share_whatsapp")
            // Returns whatever the platform share call reports; the WhatsApp variant to use comes
            // from preferences.
            return shareTextOnWhatsApp(text, sharePref.whatsAppType)
        }

        override fun shareAnywhere(text: String): Boolean {
            track("referral_share_other")
            return shareTextAnywhere(text)
        }
    }
}
