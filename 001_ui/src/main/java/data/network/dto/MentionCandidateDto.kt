package data.network.dto

import kotlinx.serialization.Serializable

/**
 * One mention candidate.
 */
@Serializable
data class MentionCandidateDto(
    /** Kind of user that [userId] refers to, e.g. "staff" or "student". */
    val userType: String,
    val userId: Int,
    /** Display name. */
    val name: String,
)
