/*
 * Identifies one deleted message by conversation id and message id.
 */
package socket

data class MessageDeletedEvent(val conversationId: Int, val messageId: Long)
