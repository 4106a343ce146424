package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Count of connected parents, plus the ids of the students they belong to.
 */
@Serializable
data class ParentsConnectedDto(
    val total: Int = 0,
    val connected: Int = 0,
    val connectedStudentIds: List<Int> = emptyList()
)
