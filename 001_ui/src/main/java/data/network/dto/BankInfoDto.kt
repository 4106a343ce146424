/*
 * Carries optional bank payment details decoded from JSON, with a check for whether any usable
 * payment route is present.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing JSON keys decode to null, and an empty string counts as absent too, so bank fields with
 * an empty bankName and no UPI id or QR code make isValid false.
 */
@Serializable
data class BankInfoDto(
    @SerialName("bankName")
    val bankName: String? = null,
    @SerialName("accountHolderName")
    val accountHolderName: String? = null,
    @SerialName("accountNumber")
    val accountNumber: String? = null,
    @SerialName("ifscCode")
    val ifscCode: String? = null,
    @SerialName("upiId")
    val upiId: String? = null,
    @SerialName("qrCode")
    val qrCode: String? = null,
) {
    /**
     * Returns true when complete bank transfer details, a UPI id or a QR code
     * is present.
     */
    val isValid: Boolean
        get() = (!bankName.isNullOrEmpty() &&
                !accountHolderName.isNullOrEmpty() &&
                !accountNumber.isNullOrEmpty() &&
                !ifscCode.isNullOrEmpty()) ||
                !upiId.isNullOrEmpty() ||
                !qrCode.isNullOrEmpty()
}
