/*
 * Serializable model holding one required integer under the JSON key conversationId.
 */
package repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatGroupCreatedDto(
    @SerialName("conversationId")
    val conversationId: Int
)
