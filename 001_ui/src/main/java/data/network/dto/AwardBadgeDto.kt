/*
 * Serializable award badge record; timesGiven defaults to zero when the input omits it.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AwardBadgeDto(
    val awardBadgeId: Int,
    val iconId: Int,
    val name: String,
    val timesGiven: Int = 0,
)
