/*
 * Immutable message-sender screen state; total takes the list size only at construction, so copies
 * made after sends keep the starting count.
 */
package ui.messageSender

import ui.messageSender.model.MessageItem

data class MessageSenderUiState(
    val title: String,
    val messageList: List<MessageItem>,
    val total: Int = messageList.size,
    val isWhatsApp: Boolean,
    val image: ByteArray? = null,
    val isSendProcessRunning: Boolean = false,
    val nextMessageTo: MessageItem? = null,
    val nextMessageIn: Int = 3
)
