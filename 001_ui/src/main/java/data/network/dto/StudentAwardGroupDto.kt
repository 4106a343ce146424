/*
 * Holds one badge group with an icon, name, tally, optional last-award text and nested items.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be missing from decoded input and take those defaults instead.
 */
@Serializable
data class StudentAwardGroupDto(
    val awardBadgeId: Int,
    val iconId: Int,
    val name: String,
    val count: Int = 1,
    val lastAwardedOn: String? = null,
    val awards: List<StudentAwardItemDto> = emptyList()
)
