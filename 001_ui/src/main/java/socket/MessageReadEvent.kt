/*
 * Last read message id per conversation, with optional reader identity.
 */
package socket

data class MessageReadEvent(
    val conversationId: Int,
    val lastReadMessageId: Long,
    val readerType: String?,
    val readerId: Int?
)
