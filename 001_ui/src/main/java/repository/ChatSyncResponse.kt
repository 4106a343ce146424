package repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Delta response of a chat sync. */
@Serializable
data class ChatSyncResponse(
    @SerialName("upTo") val upTo: Long = 0,
    @SerialName("memberIds") val memberIds: List<Int>? = null,
    @SerialName("conversations") val conversations: List<SyncConversationDto> = emptyList(),
    @SerialName("messages") val messages: List<ChatMessageDto> = emptyList(),
    @SerialName("hasMore") val hasMore: Boolean = false,
    /** Cursor for the next page. */
    @SerialName("nextAfterTs") val nextAfterTs: Long = 0,
    @SerialName("nextAfterId") val nextAfterId: Long = 0,
)
