/*
 * Carries a referral summary that kotlinx.serialization decodes from serialized data.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the input decodes to an empty value, and
 * usedCode decodes to null.
 */
@Serializable
data class ReferralSummaryDto(
    val code: String = "",
    val link: String = "",
    val rewardsLive: Boolean = false,
    val rules: ReferralRulesDto = ReferralRulesDto(),
    val stats: ReferralStatsDto = ReferralStatsDto(),
    val friends: List<ReferralFriendDto> = emptyList(),
    val usedCode: ReferralUsedCodeDto? = null,
)
