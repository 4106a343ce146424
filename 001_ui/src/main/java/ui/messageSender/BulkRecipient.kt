package ui.messageSender

/** One resolved recipient for [BulkMessenger]: contact details plus the finished message text. */
data class BulkRecipient(
    val name: String,
    val pic: String?,
    val whatsApp: String,
    val sms: String,
    val message: String,
    val htmlContent: String? = null
)
