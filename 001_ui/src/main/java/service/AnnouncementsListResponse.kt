/*
 * Serializable announcements reply; missing JSON keys default to zero, null or an empty list.
 */
package service

import data.network.dto.AnnouncementDto
import kotlinx.serialization.Serializable

@Serializable
data class AnnouncementsListResponse(
    val statusCode: Int = 0,
    val message: String? = null,
    val data: List<AnnouncementDto> = emptyList(),
)
