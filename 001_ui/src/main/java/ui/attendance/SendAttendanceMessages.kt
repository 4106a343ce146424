package ui.attendance

import data.domain.model.WhatsApiData
import data.domain.useCaseModel.StudentAttendanceItem
import navigation.AppScreens
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_attendance_messages
import lorriza.composeapp.generated.resources.misc_failed_send_messages
import ui.messageSender.MessageDataHolder
import ui.messageSender.model.MessageItem
import utils.SmsGenerator

/**
 * Sends attendance messages for the chosen students, either through WhatsApp auto-send or by
 * handing them to the manual sender screen; the loading flag is cleared on every exit.
 */
suspend fun MarkAttendanceViewModel.sendAttendanceMessages(
    whatsApp: Boolean,
    interActor: MarkAttendanceViewModel.InterActor,
    chosen: List<StudentAttendanceItem>,
) {
    try {
        val messageTitle = getString(Res.string.misc_attendance_messages)
        // The non-WhatsApp path uses mobileT numbers and leaves the sending to the user, so
        // auto-send stays off.
        if (!whatsApp) {
            updateState { it.copy(showMessageTypeDialog = false) }
            MessageDataHolder.setData(
                messages = chosen.toMessageItems(useWhatsApp = false),
                startAutoSend = false,
                messageTitle = messageTitle,
            )
            interActor.navigateTo(route = AppScreens.MessageSenderScreen.route)
            // Returning here still runs the finally block.
            return
        }
        val failureTitle = getString(Res.string.misc_failed_send_messages)

        // Numbers lose their "+"; a student without mobileW is sent with an empty number rather
        // than skipped.
        documentRepository
            .attemptAutoSend(
                headerCsv = "text",
                messages =
                    chosen.map { student ->
                        WhatsApiData(
                            mobile = student.mobileW?.replace("+", "") ?: "",
                            message = SmsGenerator.generateAttendanceMessage(data = student),
                            pic = null,
                        )
                    },
            ).collect(
                SendResultCollector(
                    viewModel = this,
                    messageTitle = messageTitle,
                    interActor = interActor,
                    failureTitle = failureTitle,
                    chosen = chosen,
                ),
            )
    } finally {
        // Always clear the loading flag, also when sending fails
        updateState { it.copy(isLoading = false) }
    }
}

fun List<StudentAttendanceItem>.toMessageItems(useWhatsApp: Boolean): List<MessageItem> =
    map { item ->
        MessageItem(
            name = item.name,
            pic = item.pic,
            number = (if (useWhatsApp) item.mobileW else item.mobileT).orEmpty(),
            message = SmsGenerator.generateAttendanceMessage(data = item),
        )
    }
