/*
 * Runs the fee payments settings screen, which has an overview page, a multi-step direct bank and
 * UPI flow, and a multi-step online payment account form. The first state is built once from saved
 * preferences and an optional "page" argument. After that, every UI event goes through interActor,
 * which changes the shared state flow with copy-based updates. Network work is started in
 * viewModelScope only after a busy flag is set, and entry points return early while that flag is
 * on. Feature toggles change the state first and then settle on the value in the config the server
 * returns.
 */
package ui.settings.feePayments

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.domain.model.BankInfo
import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import platform.ioDispatcher
import repository.NetworkRepository
import utils.BaseViewModel
import utils.SharePref
import utils.adminData
import utils.extractString

class FeePaymentsViewModel(
    bundle: SavedState?,
    internal val networkRepository: NetworkRepository,
    private val navigator: Navigator,
    internal val sharePref: SharePref,
) : BaseViewModel<FeePaymentsUiState>(
    run {
        val bank = sharePref.bankInfo ?: BankInfo()
        val form = razorpayFormFrom(sharePref)
        /**
         * The argument is read inside runCatching, so a missing or unreadable bundle falls back to
         * the overview page, just as an unknown value such as "settings" does.
         */
        val page = when (runCatching { bundle.extractString("page") }.getOrNull()) {
            "direct" -> PayPage.Direct
            "online" -> PayPage.Online
            else -> PayPage.Overview
        }
        /**
         * The online step comes from the saved form through FeePaymentsRules.onlineStartStep, and
         * openOnline recomputes it the same way on each visit. Manual payment counts as off when
         * no feature config is stored.
         */
        FeePaymentsUiState(
            page = page,
            onlineStep = FeePaymentsRules.onlineStartStep(form),
            bankInfo = bank,
            manualPaymentOn = sharePref.featureConfig?.manualPaymentEnabled ?: false,
            online = form,
        )
    }
) {

    val interActor: FeePaymentsInterActor = object : FeePaymentsInterActor {
        override val navigator: Navigator = this@FeePaymentsViewModel.navigator
        // Back unwinds one level at a time: first a step inside the current flow, then the page
        // back to the overview, then on the overview a leave prompt or real navigation. For
        // example, on Online step 3, three presses go to step 2, then step 1, then the overview.
        override fun backPress() {
            val state = currentState
            when {
                state.page == PayPage.Direct && state.directStep > 1 ->
                    _uiState.update { it.copy(directStep = it.directStep - 1) }
                // With a linked account, step 4 is not unwound step by step, so back from there
                // goes straight to the overview.
                state.page == PayPage.Online && state.onlineStep > 1 &&
                    !(state.online.isAlreadyLinked && state.onlineStep == 4) ->
                    _uiState.update { it.copy(onlineStep = it.onlineStep - 1) }
                state.page != PayPage.Overview ->
                    _uiState.update { it.copy(page = PayPage.Overview) }
                // The leave prompt appears only with unsaved changes and no save in flight. While
                // a save runs, back leaves without asking.
                state.changed && !state.savingDirect && !state.online.isSaving ->
                    _uiState.update { it.copy(askLeave = true) }
                else -> navigator.navigate(NavigationCommand.Back)
            }
        }

        override fun dismissLeave() {
            _uiState.update { it.copy(askLeave = false) }
        }

        override fun leaveWithoutSaving() {
            _uiState.update { it.copy(askLeave = false) }
            navigator.navigate(NavigationCommand.Back)
        }

        override fun openDirect() {
            track("fp_open_direct")
            _uiState.update { it.copy(page = PayPage.Direct, directStep = 1) }
        }
        override fun openOnline() {
            track("fp_open_online")
            _uiState.update {
                it.copy(
                    page = PayPage.Online,
                    onlineStep = FeePaymentsRules.onlineStartStep(it.online),
                )
            }
        }

        // Input is normalised as it is typed: the UPI id is trimmed, and account numbers keep only
        // letters and digits. updateBank also hides any earlier error and the problem banner.
        override fun updateUpiId(value: String) =
            updateBank { it.copy(upiId = value.trim()) }
        override fun updateBankName(value: String) =
            updateBank { it.copy(bankName = value) }
        override fun updateBankHolderName(value: String) =
            updateBank { it.copy(accountHolderName = value) }
        override fun updateBankAccountNumber(value: String) =
            updateBank { it.copy(accountNumber = value.filter(Char::isLetterOrDigit)) }
        // For example, "sbin 0001234" becomes "SBIN0001234": uppercased, stripped of the space and
        // capped at 11 characters.
        override fun updateBankIfsc(value: String) =
            updateBank { it.copy(ifscCode = value.uppercase().filter(Char::isLetterOrDigit).take(11)) }

        override fun uploadQr(bytes: ByteArray) {
            // The flag is set before launching, so a second upload tap is ignored, and saveDirect
            // also waits while it is on.
            if (currentState.uploadingQr) return
            _uiState.update { it.copy(uploadingQr = true, qrError = null) }
            viewModelScope.launch { this@FeePaymentsViewModel.uploadQr(bytes) }
        }

        override fun saveDirect() {
            val s = currentState
            if (s.savingDirect || s.uploadingQr || s.ifscBad) return
            val details = s.payDetails
            // Saving needs complete details, or fully empty details when something was saved
            // before, which empties out the stored entry. Partial details show the problem banner
            // instead.
            if (details != PayDetails.Complete &&
                !(details == PayDetails.Empty && s.savedBank != BankInfo())
            ) {
                _uiState.update { it.copy(showDirectProblem = true) }
                return
            }
            // Unchanged details skip the network call and move to step 2 as if they had been
            // saved.
            if (!s.directChanged) {
                _uiState.update { it.copy(directStep = 2) }
                return
            }
            track("fp_direct_save", details.name)
            _uiState.update { it.copy(savingDirect = true, directError = null) }
            // The snapshot s that passed these checks is handed to the save, so edits made while
            // it runs do not change what is sent.
            viewModelScope.launch { this@FeePaymentsViewModel.saveDirect(s, details) }
        }
        override fun toggleManualPayment(enabled: Boolean) {
            // Turning manual payment on needs valid saved bank details, but turning it off is
            // always allowed.
            if (enabled && !currentState.savedBank.isValid()) return
            track("fp_manual_toggle", enabled.toString())
            saveManual(enabled)
        }

        override fun finishDirect() =
            _uiState.update { it.copy(page = PayPage.Overview, directStep = 1) }

        override fun goToOnlineStep(step: Int) {
            val s = currentState
            // Going back to an earlier step is always allowed, but going forward only once the
            // account is linked. For example, at step 2 with no link, step 3 is ignored and step 1
            // works.
            if (step in 1..4 &&
                (step < s.onlineStep || s.online.isAlreadyLinked)
            ) {
                _uiState.update { it.copy(onlineStep = step) }
            }
        }

        override fun nextOnlineStep() {
            val s = currentState.onlineStep
            // Only steps 1 and 2 move forward here; submit handles step 3.
            if (s >= 3) return
            val validated = currentState.online.checkStep(s)
            // The checked form is stored even when the step fails, so its error fields show. The
            // step only moves when stepOk passes.
            _uiState.update { it.copy(online = validated) }
            if (validated.stepOk(s)) _uiState.update { it.copy(onlineStep = s + 1) }
        }

        override fun copyDirectBank() {
            val bank = currentState.savedBank
            track("fp_copy_bank")
            updateOnline {
                // A null saved field keeps what the form already holds. The errors are cleared
                // because the values were replaced.
                it.copy(
                    accountHolderName = bank.accountHolderName ?: it.accountHolderName,
                    accountNumber = bank.accountNumber ?: it.accountNumber,
                    ifsc = bank.ifscCode?.uppercase()?.take(11) ?: it.ifsc,
                    accountNumberError = "",
                    accountHolderNameError = "",
                    ifscError = "",
                )
            }
        }

        override fun toggleOnlinePayment(enabled: Boolean) {
            // Enabling needs a linked account. The switch updates at once, and the config save
            // then reads the bearer type, which is unchanged, from the updated state.
            if (enabled && !currentState.online.isAlreadyLinked) return
            track("ui2_online_payment_toggle", enabled.toString())
            updateOnline { it.copy(onlinePaymentEnabled = enabled) }
            saveOnlineConfig(enabled, currentState.online.bearerType)
        }

        override fun onBearerTypeSelected(type: String) {
            track("ui2_online_payment_bearer", type)
            updateOnline { it.copy(bearerType = type) }
            saveOnlineConfig(currentState.online.onlinePaymentEnabled, type)
        }

        override fun updateLegalBusinessName(value: String) =
            updateOnline { it.copy(legalBusinessName = value, legalBusinessNameError = "") }
        override fun onBusinessTypeSelected(index: Int) =
            updateOnline { it.copy(selectedBusinessTypeIndex = index, businessTypeError = "") }
        override fun updateContactName(value: String) =
            updateOnline { it.copy(contactName = value) }
        override fun updateEmail(value: String) =
            updateOnline { it.copy(email = value, emailError = "") }
        override fun updatePhone(value: String) =
            updateOnline { it.copy(phone = value.filter(Char::isDigit).take(10), phoneError = "") }
        override fun updatePan(value: String) =
            updateOnline { it.copy(pan = value.uppercase().take(10), panError = "") }
        override fun updateCity(value: String) =
            updateOnline { it.copy(city = value, cityError = "") }
        override fun onStateSelected(index: Int) {
            // Index 0 is the empty choice, and other indices are shifted by one, so index 1 picks
            // INDIAN_STATES[0].
            val name = if (index == 0) "" else INDIAN_STATES[index - 1]
            updateOnline {
                it.copy(state = name, selectedStateIndex = index, stateError = "")
            }
        }
        override fun updatePostalCode(value: String) =
            updateOnline { it.copy(postalCode = value.filter(Char::isDigit).take(6), postalCodeError = "") }
        override fun updateAccountNumber(value: String) =
            updateOnline { it.copy(accountNumber = value, accountNumberError = "") }
        override fun updateIfsc(value: String) =
            updateOnline { it.copy(ifsc = value.uppercase().take(11), ifscError = "") }
        override fun updateAccountHolderName(value: String) =
            updateOnline { it.copy(accountHolderName = value, accountHolderNameError = "") }
        override fun updateGst(value: String) =
            updateOnline { it.copy(gst = value.uppercase().take(15)) }

        override fun refreshStatus() {
            val f = currentState.online
            // Only a linked account is refreshed, and the flag stops a second refresh from
            // overlapping one that is running.
            if (!f.isAlreadyLinked || f.isRefreshingStatus) return
            track("ui2_online_payment_refresh_status")
            updateOnline { it.copy(isRefreshingStatus = true) }
            this@FeePaymentsViewModel.refreshStatus()
        }

        override fun submit() {
            val f = currentState.online
            if (f.isSaving) return
            // The whole form is checked. If any step has errors, the flow jumps to the first of
            // them and stops. Otherwise the checked form, not the raw f, is submitted.
            val validated = f.validate()
            _uiState.update { it.copy(online = validated) }
            validated.firstBadStep()?.let {
                _uiState.update { s -> s.copy(onlineStep = it) }
                return
            }
            track("ui2_online_payment_setup_submit", f.businessType)
            updateOnline { it.copy(isSaving = true) }
            viewModelScope.launch { submitPaymentAccount(validated) }
        }

        // These forward to the interface's default navigation methods.
        override fun navigateTo(route: String) = super.navigateTo(route)
        override fun navigateTo(route: String, params: String) = super.navigateTo(route, params)
        override fun navigateToAndClear(route: String) = super.navigateToAndClear(route)
        override fun navigateToAndClear(route: String, params: String) = super.navigateToAndClear(route, params)
        override fun navigateToAndClearAll(route: String) = super.navigateToAndClearAll(route)
        override fun navigateToAndClearAll(route: String, params: String) = super.navigateToAndClearAll(route, params)
    }

    // All online form edits go through this helper, so only the form part of the state is
    // replaced.
    private inline fun updateOnline(transform: (RazorpayForm) -> RazorpayForm) =
        _uiState.update { it.copy(online = transform(it.online)) }

    private inline fun updateBank(transform: (BankInfo) -> BankInfo) =
        _uiState.update { it.copy(bankInfo = transform(it.bankInfo), directError = null, showDirectProblem = false) }

    /** Upserts the changed feature config, then calls [done] or [failed]. */
    private fun saveConfig(
        change: (FeatureConfig) -> FeatureConfig,
        done: (FeatureConfig?) -> Unit,
        failed: () -> Unit,
    ) {
        // The base config is the stored one, or the defaults for the admin's institute type, with
        // COACHING when there is no admin data. The change is applied to that base, and the
        // collector then calls done or failed.
        viewModelScope.launch(ioDispatcher) {
            val type = sharePref.currentUser.adminData?.instituteType
                ?: InstituteType.COACHING
            val config = sharePref.featureConfig ?: FeatureConfig.forType(type)
            networkRepository.upsert(change(config)).collect(SaveConfigCollector(this@FeePaymentsViewModel, done, failed))
        }
    }

    internal fun saveManual(enabled: Boolean) {
        // The old value is kept before the early update so a failure can restore the switch. done
        // uses the server's returned value and falls back to the requested one when the config is
        // null.
        val prev = currentState.manualPaymentOn
        _uiState.update { it.copy(manualPaymentOn = enabled, savingSwitch = true) }
        saveConfig(
            change = { it.copy(manualPaymentEnabled = enabled) },
            done = { c ->
                _uiState.update {
                    it.copy(manualPaymentOn = c?.manualPaymentEnabled ?: enabled, savingSwitch = false)
                }
            },
            failed = { _uiState.update { it.copy(manualPaymentOn = prev, savingSwitch = false) } },
        )
    }

    internal fun saveOnlineConfig(enabled: Boolean, bearerType: String) {
        track("ui2_online_payment_config_save", "$enabled:$bearerType")
        updateOnline { it.copy(isSavingConfig = true) }
        saveConfig(
            change = { it.copy(onlinePaymentEnabled = enabled, onlinePaymentBearerType = bearerType) },
            done = { c ->
                updateOnline {
                    // The requested bearer type is kept, while the enabled flag follows the
                    // returned config when there is one. A failure only clears the saving flag.
                    it.copy(
                        onlinePaymentEnabled = c?.onlinePaymentEnabled ?: enabled,
                        bearerType = bearerType,
                        isSavingConfig = false,
                    )
                }
            },
            failed = {
                track("ui2_online_payment_config_save_failed")
                updateOnline { it.copy(isSavingConfig = false) }
            },
        )
    }

    init {
        // Refresh the linked payment account's status when the screen opens.
        if (currentState.online.isAlreadyLinked) {
            // This runs on ioDispatcher, with results handled by OnlineStatusCollector. Unlike
            // interActor.refreshStatus, it does not set isRefreshingStatus first.
            viewModelScope.launch(ioDispatcher) {
                networkRepository.refreshPaymentAccountStatus().collect(OnlineStatusCollector(this@FeePaymentsViewModel))
            }
        }
    }
}
