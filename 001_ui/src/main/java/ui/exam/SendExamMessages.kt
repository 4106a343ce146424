/*
 * Turns each exam recipient's marks into a message and delivers the batch either through the
 * manual message sender or through an automatic WhatsApp send. Marks-part layout and grades come
 * from the view model's current state. Recipients are handed to the sender screen through
 * MessageDataHolder, set just before navigating.
 */
package ui.exam

import data.domain.model.ExamParts
import data.domain.model.WhatsApiData
import data.domain.useCaseModel.ExamStudentListItem
import data.network.Status

import kotlinx.coroutines.flow.first

import navigation.AppScreens
import navigation.NavigationCommand

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_exam_messages
import lorriza.composeapp.generated.resources.academics_failed_send_messages
import lorriza.composeapp.generated.resources.sr_grade

import ui.exam.examDetails.ExamMessageDialogState
import ui.messageSender.MessageDataHolder
import ui.messageSender.model.MessageItem

import utils.SmsGenerator

/** Builds per-student exam messages and either opens the message sender or, for WhatsApp, tries an automatic send first. */
internal suspend fun sendExamMessages(
    viewModel: MarksViewModel,
    dialog: ExamMessageDialogState,
    recipients: List<ExamStudentListItem>,
    interActor: MarksViewModelInterActor
) {
    val gradeWord = getString(Res.string.sr_grade)
    val s = viewModel.currentState
    // The result line is shown only when the state already holds a grade scale.
    val showResult = s.grades.isNotEmpty()
    // The scale falls back from state to stored config to defaults, so gradeOf always has bands
    // even when showResult is false.
    val grades = s.grades.ifEmpty { viewModel.sharePref.featureConfig?.activeGradeScale() ?: ExamParts.DEFAULT_GRADES }
    val title = getString(Res.string.academics_exam_messages)

    // partsLine returns null when there are no parts or no component marks.
    fun build(e: ExamStudentListItem) = SmsGenerator.generateExamSMS(
        e, partsLine(s.parts, e.componentMarks),
        s.copy(grades = grades).gradeOf(e), showResult, gradeWord
    )

    if (!dialog.isWhatsApp) {
        // The SMS path uses mobileT, or an empty number when absent.
        val items = recipients.map { MessageItem(it.name, it.pic, it.mobileT ?: "", build(it)) }
        MessageDataHolder.setData(items, false, title)
        interActor.navigator.navigate(NavigationCommand.To(AppScreens.MessageSenderScreen.route))
        return
    }

    // WhatsApp: send via the messaging API, with a manual fallback to the message sender.
    val addList = recipients.map { WhatsApiData(it.mobileW?.replace("+", "") ?: "", build(it), null) }
    // Suspends until the first non-LOADING result, so one Loading-then-Success sequence yields
    // Success.
    val res = viewModel.documentRepository.attemptAutoSend("text", addList).first { it.status != Status.LOADING }
    when {
        res.status == Status.SUCCESS -> Toast.show(ToastData(res.data ?: "", ToastType.Success))
        // The repository signals a manual fallback through this message string.
        res.message == "MANUAL_FALLBACK" -> {
            // Unlike addList, mobileW keeps its "+" here.
            val items = recipients.map { MessageItem(it.name, it.pic, it.mobileW ?: "", build(it)) }
            MessageDataHolder.setData(items, true, title)
            interActor.navigator.navigate(NavigationCommand.To(AppScreens.MessageSenderScreen.route))
        }
        else -> Toast.show(
            ToastData(res.message ?: getString(Res.string.academics_failed_send_messages), ToastType.Error)
        )
    }
}
