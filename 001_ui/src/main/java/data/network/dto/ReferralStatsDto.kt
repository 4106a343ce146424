package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Each count falls back to zero when its field is missing.
 */
@Serializable
data class ReferralStatsDto(
    val linkOpens: Int = 0,
    val joined: Int = 0,
    val paid: Int = 0,
    val daysEarned: Int = 0,
    val giftDays: Int = 0,
)
