package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when the JSON omits a key; only conversationId and studentId are
 * required, and missing either fails decoding.
 */
@Serializable
data class WaitingChatDto(
    val conversationId: Int,
    val studentId:      Int,
    val studentName:    String  = "Student",
    val studentPic:     String? = null,
    val assignedType:   String  = "admin",
    val assignedId:     Int     = 0,
    val assignedName:   String  = "",          // who this chat was assigned to
    val messageType:    String  = "text",
    val lastText:       String? = null,
    val lastAt:         Long    = 0L,          // time of last message
    val waitingSince:   Long    = 0L,          // time the chat started waiting
    val waitingCount:   Int     = 1,
)
