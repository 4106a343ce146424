/*
 * Holds activation progress and reward counts decoded from JSON; the defaults let absent keys
 * decode as false, empty, zero or null.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ActivationStatusDto(
    val rewardsEligible: Boolean = false,
    val steps: List<ActivationStepDto> = emptyList(),
    val newlyRewarded: List<String> = emptyList(),
    val rewardedDays: Int = 0,
    val maxRewardDays: Int = 0,
    val daysPerStep: Int = 0,
    val expiryDate: String? = null,
    val allDone: Boolean = false
)
