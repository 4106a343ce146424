/*
 * Holds a total and badge groups, defaulting to zero and empty when absent.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class StudentAwardsDto(
    val total: Int = 0,
    val badges: List<StudentAwardGroupDto> = emptyList()
)
