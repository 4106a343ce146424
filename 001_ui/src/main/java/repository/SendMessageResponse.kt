/*
 * Serializable reply to a sent message with message id, conversation id and sentAt; all three are
 * required, having no defaults.
 */
package repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendMessageResponse(
    @SerialName("messageId")
    val messageId: Long,
    @SerialName("conversationId")
    val conversationId: Int,
    @SerialName("sentAt")
    val sentAt: Long
)
