/*
 * Serializable record tying a student to a poll; selectedPollOptionId and votedAt are nullable, so
 * a record may lack a chosen option or vote time.
 */
package data.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class PollVote(
    val pollVoteId: Int,
    val adminId: Int,
    val pollId: Int,
    val studentId: Int,
    val selectedPollOptionId: Int?,
    val votedAt: Long?,
    val lastModified: Long
)
