/*
 * Data class carrying only the id of a deleted conversation.
 */
package socket

data class ConversationDeletedEvent(val conversationId: Int)
