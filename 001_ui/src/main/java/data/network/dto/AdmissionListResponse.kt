/*
 * Serializable waiting count and form list, which default to zero and empty when absent.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AdmissionListResponse(
    val waitingCount: Int = 0,
    val forms: List<AdmissionFormDto> = emptyList()
)
