/*
 * Pairs a conversation id with its new student-reply permission flag.
 */
package socket

data class ConversationSettingsChangedEvent(val conversationId: Int, val allowStudentReply: Boolean)
