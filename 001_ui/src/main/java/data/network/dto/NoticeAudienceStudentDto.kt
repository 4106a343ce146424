package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Single-student row within a notice's audience detail.
 */
@Serializable
data class NoticeAudienceStudentDto(
    val studentId: Int,
    val name: String? = null,
    val seen: Boolean = false,
    val ack: Boolean = false,
    val rsvp: String? = null,
)
