package ui.settings.feePayments

import data.domain.model.BankInfo

object FeePaymentsRules {

    /** Complete when valid, Partial when any bank or UPI field is filled, otherwise Empty. */
    fun payDetails(b: BankInfo): PayDetails {
        // A single non-blank bank or UPI field, the QR code included, counts as started.
        val any = listOf(b.bankName, b.accountHolderName, b.accountNumber, b.ifscCode,
            b.upiId, b.qrCode).any { !it.isNullOrBlank() }
        return when {
            // Validity is checked first, so a complete record is never reported as Partial.
            b.isValid() -> PayDetails.Complete
            any -> PayDetails.Partial
            else -> PayDetails.Empty
        }
    }

    /**
     * Keys of the blank fields. If only one part (bank or UPI) has been started, its gaps are
     * returned; otherwise the shorter list, with the bank fields winning a tie.
     */
    fun missing(b: BankInfo): List<String> {
        val bank = listOf(
            "bank" to b.bankName,
            "holder" to b.accountHolderName,
            "account" to b.accountNumber,
            "ifsc" to b.ifscCode,
        ).filter { it.second.isNullOrBlank() }.map { it.first }
        val upi = listOf(
            "upi" to b.upiId,
            "qr" to b.qrCode,
        ).filter { it.second.isNullOrBlank() }.map { it.first }
        return when {
            bank.size < 4 && upi.size == 2 -> bank
            upi.size < 2 && bank.size == 4 -> upi
            // With both parts untouched there are 4 bank gaps and 2 UPI gaps, so the UPI gaps are
            // returned. With 1 gap in each, the bank gap is returned.
            bank.size <= upi.size -> bank
            else -> upi
        }
    }

    fun direct(saved: BankInfo, manualOn: Boolean): DirectStatus = when (payDetails(saved)) {
        PayDetails.Empty -> DirectStatus.NotSet
        PayDetails.Partial -> DirectStatus.Missing
        PayDetails.Complete -> if (manualOn) DirectStatus.Live else DirectStatus.Hidden
    }

    fun online(f: RazorpayForm): OnlineStatus = when {
        !f.isAlreadyLinked -> OnlineStatus.NotSet
        // Rejection is tested before activity, so a rejected account never reaches Checking or
        // Needs.
        f.accountStatus == "rejected" -> OnlineStatus.Rejected
        f.accountStatus != "active" ->
            if (f.requirements.isEmpty()) OnlineStatus.Checking else OnlineStatus.Needs
        !f.onlinePaymentEnabled -> OnlineStatus.ReadyOff
        else -> OnlineStatus.Live
    }

    /** An already linked account starts the wizard at step 4 instead of step 1. */
    fun onlineStartStep(f: RazorpayForm): Int = if (f.isAlreadyLinked) 4 else 1
}
