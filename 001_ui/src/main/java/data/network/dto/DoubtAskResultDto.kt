/*
 * Serializable result with a single doubtId, which decodes as 0 when absent.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class DoubtAskResultDto(
    val doubtId: Int = 0
)
