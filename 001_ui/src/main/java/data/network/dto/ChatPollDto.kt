package data.network.dto

import kotlinx.serialization.Serializable

/** Chat poll snapshot with aggregated vote counts. */
@Serializable
data class ChatPollDto(
    val pollId: Int,
    val messageId: Long,
    val question: String = "",
    val options: List<String> = emptyList(),
    val allowMultiple: Boolean = false,
    val closed: Boolean = false,
    val createdByType: String = "",
    val createdById: Int = 0,
    val counts: List<Int> = emptyList(),
    val voterCount: Int = 0,
    val myVotes: List<Int> = emptyList(),
    val voters: List<List<String>>? = null,
)
