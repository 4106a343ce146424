/*
 * Serializable model for one message entry: a name, an optional picture, a number and the message
 * text.
 */
package ui.messageSender.model

import kotlinx.serialization.Serializable

@Serializable
data class MessageItem(
    val name: String,
    val pic: String? = null,
    val number: String,
    val message: String
)
