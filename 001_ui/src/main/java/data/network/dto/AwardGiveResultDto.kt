/*
 * Serializable holder for a single count, given, which defaults to zero when missing from input.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AwardGiveResultDto(
    val given: Int = 0,
)
