package data.domain.model

data class BankInfo(
    val bankName: String? = null,
    val accountHolderName: String? = null,
    val accountNumber: String? = null,
    val ifscCode: String? = null,
    val upiId: String? = null,
    val qrCode: String? = null
) {
    // Helper to check if at least one payment method is active
    fun isValid(): Boolean {
        // Bank details count only with all four fields non-empty; either a UPI ID or QR code
        // suffices.
        return (!bankName.isNullOrEmpty() && !accountHolderName.isNullOrEmpty() && !accountNumber.isNullOrEmpty() && !ifscCode.isNullOrEmpty()) ||
                (!upiId.isNullOrEmpty() || !qrCode.isNullOrEmpty())
    }

}
