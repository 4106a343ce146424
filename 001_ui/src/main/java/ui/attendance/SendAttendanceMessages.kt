/*
 * Sends attendance messages for the chosen students in one of two ways: through the message sender
 * screen or by auto-sending over WhatsApp. Without WhatsApp, message items built from the text
 * numbers are stored in MessageDataHolder, and then the app navigates to that screen. With
 * WhatsApp, one payload per student goes through documentRepository, and the resulting states are
 * collected by SendMessagesCollector. The msgSending flag is reset on both paths.
 */
package ui.attendance

import data.domain.model.WhatsApiData
import data.domain.useCaseModel.StudentAttendanceItem
import navigation.AppScreens
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_attendance_messages
import lorriza.composeapp.generated.resources.misc_failed_send_messages
import kotlinx.coroutines.flow.update
import ui.messageSender.MessageDataHolder
import ui.messageSender.model.MessageItem
import utils.SmsGenerator

/**
 * Callers must pass a non-empty chosen list for anything to be sent. An empty list still navigates
 * or auto-sends with no items.
 */
suspend fun MarkAttendanceViewModel.sendAttendanceMessages(
    whatsApp: Boolean,
    interActor: MarkAttendanceInterActor,
    chosen: List<StudentAttendanceItem>,
) {
    try {
        val messageTitle = getString(Res.string.misc_attendance_messages)
        if (!whatsApp) {
            _uiState.update { it.copy(messaging = false) }
            // The data is stored before navigating, so the list is already in place when the
            // sender route opens.
            MessageDataHolder.setData(
                messageList = chosen.toMessageItems(useWhatsApp = false),
                isWhatsApp = false,
                title = messageTitle,
            )
            interActor.navigateTo(route = AppScreens.MessageSenderScreen.route)
            // Returning here skips the auto-send path. The finally block still resets msgSending.
            return
        }
        // This title is fetched only on the WhatsApp path and is passed to the collector together
        // with the regular title.
        val failureTitle = getString(Res.string.misc_failed_send_messages)

        // Every plus sign is stripped from each number, so "+15550100" becomes "15550100". A
        // missing WhatsApp number becomes an empty string, and the student is still included.
        documentRepository
            .attemptAutoSend(
                docType = "text",
                whatsApiData =
                    chosen.map { student ->
                        WhatsApiData(
                            number = student.mobileW?.replace("+", "") ?: "",
                            message = SmsGenerator.generateAttendanceMessage(student),
                            htmlContent = null,
                        )
                    },
            ).collect(
                SendMessagesCollector(
                    viewModel = this,
                    title = messageTitle,
                    interActor = interActor,
                    failed = failureTitle,
                    chosen = chosen,
                ),
            )
    } finally {
        // Always clear the loading flag, also when sending fails
        _uiState.update { it.copy(msgSending = false) }
    }
}

/**
 * Builds one item per student in list order. The flag picks the WhatsApp or the text number, and a
 * null number becomes an empty string.
 */
fun List<StudentAttendanceItem>.toMessageItems(useWhatsApp: Boolean): List<MessageItem> =
    map { item ->
        MessageItem(
            name = item.name,
            pic = item.pic,
            number = (if (useWhatsApp) item.mobileW else item.mobileT).orEmpty(),
            message = SmsGenerator.generateAttendanceMessage(item),
        )
    }
