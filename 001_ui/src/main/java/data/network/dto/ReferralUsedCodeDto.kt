/*
 * Serializable referral code record; each absent JSON key decodes to a default, empty text or
 * zero.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReferralUsedCodeDto(
    @SerialName("code")
    val code: String = "",
    @SerialName("state")
    val state: String = "",
    @SerialName("friendDays")
    val friendDays: Int = 0,
)
