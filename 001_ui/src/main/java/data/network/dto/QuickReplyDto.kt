/*
 * Serializable data class carrying a quick reply's integer id and its text.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class QuickReplyDto(
    val quickReplyId: Int,
    val text: String,
)
