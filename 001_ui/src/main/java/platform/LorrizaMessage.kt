package platform

/**
 * A message to send to one phone number: text plus at most one attachment. toolSend sends the
 * image when both are set; fileName names the attachment.
 */
data class LorrizaMessage(
    val number: String,
    val message: String,
    val fileName: String? = null,
    val image: ByteArray? = null,
    val pdf: ByteArray? = null,
)
