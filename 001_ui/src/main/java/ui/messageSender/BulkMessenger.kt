package ui.messageSender

import data.domain.model.WhatsApiData
import data.domain.model.WhatsApiMedia
import data.network.Status
import kotlin.io.encoding.Base64
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import repository.DocumentRepository
import ui.messageSender.model.MessageItem
import utils.errorToast
import utils.toast

/**
 * A thin reusable engine that pushes a bulk of WhatsApp or SMS messages:
 *
 *  • WhatsApp tries Auto-Send first (one `attemptAutoSend` call for the whole
 *    batch). If the backend answers MANUAL_FALLBACK we hand over to the
 *    manual one-by-one sender, preloaded with the same recipients.
 *  • SMS opens the on-device sender directly.
 */
class BulkMessenger(
    private val documentRepository: DocumentRepository,
    private val navigator: Navigator
) {

    /**
     * @param sentToast the toast shown when auto-send succeeds.
     * @return true when auto-send succeeded or the batch was handed over to the
     *   manual sender; false otherwise.
     */
    suspend fun whatsApp(
        recipients: List<BulkRecipient>,
        title: String,
        sentToast: String,
        image: ByteArray?,
        docType: String = if (image != null) "image" else "text"
    ): Boolean {
        // Stays false when auto-send fails for any reason other than MANUAL_FALLBACK, or succeeds
        // with no data.
        var handedOver = false
        // Auto-send gets numbers without "+"; the manual sender below keeps the number as given.
        val autoSendData = recipients.map {
            WhatsApiData(
                number = it.whatsApp.replace("+", ""),
                message = it.message,
                htmlContent = it.htmlContent
            )
        }
        // Always labelled as JPEG; with an image present, docType defaults to "image".
        val autoSendMedia = image?.let {
            WhatsApiMedia(
                base64 = Base64.encode(it),
                mimetype = "image/jpeg",
                filename = "lorriza-message.jpg"
            )
        }
        // Blocks until the flow completes, so the result reflects every emission.
        documentRepository.attemptAutoSend(docType, autoSendData, autoSendMedia).collect { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    // A SUCCESS without data shows no toast and is not counted as sent.
                    if (resource.data != null) {
                        toast(sentToast)
                        handedOver = true
                    }
                }
                Status.FAILURE -> {
                    // Fallback is detected by an exact match on the failure message.
                    if (resource.message == MANUAL_FALLBACK) {
                        // Auto-send unavailable — finish the batch via the
                        // manual one-by-one sender.
                        openSender(
                            recipients = recipients.map {
                                // Same recipients and message text as the auto-send batch, image
                                // included.
                                MessageItem(
                                    name = it.name,
                                    pic = it.pic,
                                    number = it.whatsApp,
                                    message = it.message
                                )
                            },
                            isWhatsApp = true,
                            title = title,
                            image = image
                        )
                        handedOver = true
                    } else {
                        errorToast(resource.message ?: "Something went wrong")
                    }
                }
                Status.LOADING -> {}
            }
        }
        return handedOver
    }

    /**
     * SMS never tries auto-send and never carries an image.
     */
    fun sms(recipients: List<BulkRecipient>, title: String) {
        openSender(
            recipients = recipients.map {
                MessageItem(
                    name = it.name,
                    pic = it.pic,
                    number = it.sms,
                    message = it.message
                )
            },
            isWhatsApp = false,
            title = title,
            image = null
        )
    }

    private fun openSender(
        recipients: List<MessageItem>,
        isWhatsApp: Boolean,
        title: String,
        image: ByteArray?
    ) {
        // The data must be stored before navigating, because the sender screen reads it from the
        // holder.
        MessageDataHolder.setData(recipients, isWhatsApp, title, image)
        navigator.navigate(
            NavigationCommand.To(AppScreens.MessageSenderScreen.route)
        )
    }

    private companion object {
        const val MANUAL_FALLBACK = "MANUAL_FALLBACK"
    }
}
