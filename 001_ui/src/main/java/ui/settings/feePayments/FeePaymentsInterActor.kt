/*
 * Declares the calls a fee payments settings screen makes: leaving, choosing the direct or online
 * path, editing and saving UPI and bank details, and stepping through an online wizard with a
 * business form.
 */
package ui.settings.feePayments

import utils.BaseInterActor

interface FeePaymentsInterActor : BaseInterActor {
    // ── both levels ──
    override fun backPress()
    fun leaveWithoutSaving()
    fun dismissLeave()

    // ── path choice ──
    fun openDirect()
    fun openOnline()

    // ── direct form ──
    fun updateUpiId(value: String)
    fun uploadQr(bytes: ByteArray)
    fun updateBankName(value: String)
    fun updateBankHolderName(value: String)
    fun updateBankAccountNumber(value: String)
    fun updateBankIfsc(value: String)
    fun saveDirect()
    /**
     * FeePaymentsRules.direct takes a manual flag that, once the saved details are complete,
     * chooses Live over Hidden.
     */
    fun toggleManualPayment(enabled: Boolean)

    // ── direct: after save ──
    fun finishDirect()

    // ── online wizard ──
    fun goToOnlineStep(step: Int)
    fun nextOnlineStep()
    fun copyDirectBank()
    /**
     * FeePaymentsRules.online reads an onlinePaymentEnabled flag, which splits Live from ReadyOff
     * only for an active linked account.
     */
    fun toggleOnlinePayment(enabled: Boolean)

    // ── business form ──
    fun onBearerTypeSelected(type: String)
    fun updateLegalBusinessName(value: String)
    fun onBusinessTypeSelected(index: Int)
    fun updateContactName(value: String)
    fun updateEmail(value: String)
    fun updatePhone(value: String)
    fun updatePan(value: String)
    fun updateCity(value: String)
    fun onStateSelected(index: Int)
    fun updatePostalCode(value: String)
    fun updateAccountNumber(value: String)
    fun updateIfsc(value: String)
    fun updateAccountHolderName(value: String)
    fun updateGst(value: String)
    fun refreshStatus()
    fun submit()
}
