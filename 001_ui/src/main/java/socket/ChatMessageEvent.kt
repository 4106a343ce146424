/*
 * Holds one chat message as a data class: sender details, message type, optional text, optional
 * attachment fields and an optional replied-to message id.
 */
package socket

data class ChatMessageEvent(
    val conversationId: Int, val messageId: Long,
    val senderType: String, val senderId: Int,
    val senderName: String?, val senderPic: String?,
    val senderGender: Int?,
    val messageType: String,
    val textContent: String?,
    val attachmentUrl: String?, val attachmentName: String?,
    val attachmentSize: Long?, val attachmentMimeType: String?,
    val attachmentThumbUrl: String?,
    val replyToMessageId: Long?,
    val sentAt: Long
)
