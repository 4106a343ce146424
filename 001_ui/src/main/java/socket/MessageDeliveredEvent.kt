/*
 * Groups any number of delivered message ids under one conversation.
 */
package socket

data class MessageDeliveredEvent(val conversationId: Int, val messageIds: List<Long>)
