/*
 * Holds one student's poll vote; the selected option and vote time may be missing and default to
 * null.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PollVoteDto (
    val pollVoteId: Int,
    val adminId : Int,
    val pollId: Int,
    val studentId: Int,
    val selectedPollOptionId: Int? = null,
    val votedAt: Long? =  null ,
    val lastModified: Long,
)
