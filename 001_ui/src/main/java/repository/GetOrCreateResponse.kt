/*
 * Serializable reply giving a conversation id; isNew defaults to false when absent.
 */
package repository

import kotlinx.serialization.Serializable

@Serializable
data class GetOrCreateResponse(
    val conversationId: Int,
    val isNew: Boolean = false
)
