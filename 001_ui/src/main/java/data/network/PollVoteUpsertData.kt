/*
 * Serializable record of the option one student selected in a poll, plus a lastModified value,
 * with JSON keys fixed by SerialName.
 */
package data.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PollVoteUpsertData(
    @SerialName("pollId")
    val pollId: Int,
    @SerialName("studentId")
    val studentId: Int,
    @SerialName("selectedPollOptionId")
    val selectedPollOptionId: Int,
    @SerialName("lastModified")
    val lastModified: Long
)
