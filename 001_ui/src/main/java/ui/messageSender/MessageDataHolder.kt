/*
 * Carries one batch of recipients, a WhatsApp-or-SMS flag, a title and an optional image to the
 * sender screen; BulkMessenger.openSender fills it via setData just before navigating.
 */
package ui.messageSender

import androidx.compose.runtime.mutableStateOf
import ui.messageSender.model.MessageItem

/**
 * Singleton to hold message list data across navigation
 */
object MessageDataHolder {
    val messageData = ArrayList<MessageItem>()

    private val isWhatsAppState = mutableStateOf(false)
    fun getIsWhatsApp(): Boolean = isWhatsAppState.value

    private val titleState = mutableStateOf("Send Message")
    fun getTitle(): String = titleState.value

    var image: ByteArray? = null
        private set

    fun setData(
        messageList: List<MessageItem>,
        isWhatsApp: Boolean,
        title: String,
        image: ByteArray? = null
    ) {
        // Clearing first replaces, rather than appends to, the previous batch.
        messageData.clear()
        messageData.addAll(messageList)

        isWhatsAppState.value = isWhatsApp
        titleState.value = title
        MessageDataHolder.image = image
    }
}
