/*
 * Serializable wrapper for a students list that decodes to an empty list when the field is absent.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class NoticeAudienceDto(
    val students: List<NoticeAudienceStudentDto> = emptyList(),
)
