package ui.messageSender

import data.domain.model.WhatsApiData
import data.domain.model.WhatsApiMedia
import data.network.Status
import kotlin.collections.listOf
import kotlin.io.encoding.Base64
import kotlinx.coroutines.flow.first
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.LorrizaMessage
import platform.sendMessage
import repository.DocumentRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_sent_via_whatsapp_tool
import utils.SharePref
import utils.WhatsAppType

/**
 * Routes a send through the WhatsApp tool transport when possible, falling
 * back to the chat/direct path ([sendMessage]) when the number is unusable,
 * there is nothing to send, or the call fails.
 *
 * @param quiet when true, a success is reported silently (no toast).
 * Otherwise a success toast is shown.
 * @return true if the message was handed off directly, false if it fell back
 * to the chat path.
 */
suspend fun sendWhatsApp(
    documentRepository: DocumentRepository,
    sharePref: SharePref,
    manual: LorrizaMessage,
    /** Text sent with the message; defaults to the message text. */
    caption: String = manual.message,
    whatsAppType: WhatsAppType = sharePref.whatsAppType,
    quiet: Boolean = false,
): Boolean {
    val toolSend = toolSend(manual, caption)
    if (toolSend == null) {
        // Not usable by the tool → chat path.
        sendMessage(manual, isWhatsApp = true, whatsAppType = whatsAppType)
        return false
    }
    val result = documentRepository.attemptAutoSend(toolSend.docType, listOf(toolSend.data), toolSend.media)
        .first { it.status != Status.LOADING }
    return if (result.status == Status.SUCCESS) {
        if (!quiet) {
            Toast.show(
                ToastData(
                    message = getString(Res.string.misc_sent_via_whatsapp_tool),
                    type = ToastType.Success,
                )
            )
        }
        true
    } else {
        // Transport call failed → chat path so the message still goes out.
        sendMessage(manual, isWhatsApp = true, whatsAppType = whatsAppType)
        false
    }
}

/** Null when the number is unusable or there is nothing to send (no
 * attachment and a blank caption). */
internal fun toolSend(
    manual: LorrizaMessage,
    caption: String,
): ToolSend? {
    /**
     * Separators and a leading '+' are dropped, e.g. "+1 (555) 010-2030" becomes "15550102030";
     * fewer than 8 digits goes to the chat path.
     */
    val number = manual.number.filter { it.isDigit() }
    if (number.length < 8) return null

    val image = manual.image
    val pdf = manual.pdf
    // The file name without extension; the extension matching the mime type
    // is appended below. A name-less file gets the neutral default.
    val base = manual.fileName?.takeIf { it.isNotBlank() }?.substringBeforeLast('.') ?: "lorriza-document"
    /**
     * An image wins over a PDF, so only one attachment is ever sent.
     */
    val media = when {
        image != null -> {
            // Only the first two signature bytes (0x89, 'P') are checked, so any other image,
            // whatever its format, is labelled JPEG with a .jpg name.
            val isPng = image.size > 3 && image[0] == 0x89.toByte() && image[1] == 0x50.toByte()
            WhatsApiMedia(Base64.encode(image), if (isPng) "image/png" else "image/jpeg", "$base.${if (isPng) "png" else "jpg"}")
        }
        pdf != null -> WhatsApiMedia(Base64.encode(pdf), "application/pdf", "$base.pdf")
        else -> null
    }
    // Not sendable at all: no media to deliver and no text to send. With
    // media, a blank caption just means the attachment is sent on its own.
    if (media == null && caption.isBlank()) return null

    /**
     * Must follow the same order as the media branches so the type matches the attachment.
     */
    val docType = when {
        image != null -> "image"
        pdf != null -> "pdf"
        else -> "text"
    }
    /**
     * A blank caption is sent as no message at all.
     */
    val data = WhatsApiData(number = number, message = caption.ifBlank { null }, htmlContent = null)
    return ToolSend(docType, data, media)
}
