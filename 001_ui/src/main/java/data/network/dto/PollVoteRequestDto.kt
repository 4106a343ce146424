package data.network.dto

import kotlinx.serialization.Serializable

/**
 * The option is non-null here, so a request always names a choice.
 */
@Serializable
data class PollVoteRequestDto(
    val pollId: Int,
    val studentId: Int,
    // for student submit Poll Vote Selected Option
    val selectedPollOptionId: Int,
)
