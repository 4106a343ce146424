/*
 * Holds the serializable referral rules; any missing field falls back to its default, and
 * perPaidFriend nests a ReferralPerAppDays with its own defaults.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReferralRulesDto(
    @SerialName("friendDays")
    val friendDays: Int = 15,
    @SerialName("perPaidFriend")
    val perPaidFriend: ReferralPerAppDays = ReferralPerAppDays(),
    @SerialName("yearlyCapDays")
    val yearlyCapDays: Int = 365,
    @SerialName("signupWindowDays")
    val signupWindowDays: Int = 7,
)
