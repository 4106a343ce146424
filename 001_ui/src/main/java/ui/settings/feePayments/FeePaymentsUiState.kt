package ui.settings.feePayments

import data.domain.model.BankInfo

/** What is on the screen now. */
data class FeePaymentsUiState(
    /** Which screen we are on. Starts at the main Overview page. */
    val page: PayPage = PayPage.Overview,

    // --- Guided steps (which step you are on) ---
    /** Which step (1, or 2) you are on in Direct. */
    val directStep: Int = 1,
    /** Which step (1 to 4) you are on in Online. */
    val onlineStep: Int = 1,

    // --- Direct: bank details and QR code ---
    val bankInfo: BankInfo = BankInfo(),
    val savedBank: BankInfo = bankInfo,
    val manualPaymentOn: Boolean = false,
    val uploadingQr: Boolean = false,
    val qrError: String? = null,

    // --- Direct: saving ---
    val savingDirect: Boolean = false,
    val directError: String? = null,
    val showDirectProblem: Boolean = false,
    val savingSwitch: Boolean = false,

    // --- Online (Razorpay form) ---
    val online: RazorpayForm = RazorpayForm(),
    val savedOnline: RazorpayForm = online,

    val askLeave: Boolean = false,
) {
    /**
     * savedBank defaults to the initial bankInfo, so a fresh state reports no unsaved direct
     * edits.
     */
    val directChanged get() = bankInfo != savedBank
    /**
     * Only fields() is compared, so form differences outside it never count as unsaved changes.
     */
    val onlineChanged get() = online.fields() != savedOnline.fields()
    val changed get() = directChanged || onlineChanged

    /**
     * Status reads the saved bank details, not the ones being edited, so unsaved edits do not
     * affect it.
     */
    val directStatus get() = FeePaymentsRules.direct(savedBank, manualPaymentOn)
    val onlineStatus get() = FeePaymentsRules.online(online)

    val payDetails get() = FeePaymentsRules.payDetails(bankInfo)

    // An entered IFSC code must be exactly 11 characters long.
    val ifscBad get() = bankInfo.ifscCode.orEmpty().let { it.isNotEmpty() && it.length != 11 }
}
