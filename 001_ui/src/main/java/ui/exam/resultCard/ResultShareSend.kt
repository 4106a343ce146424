package ui.exam.resultCard

import data.domain.model.WhatsApiData
import data.network.Status

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.LorrizaMessage
import platform.sendMessage

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rs_failed
import lorriza.composeapp.generated.resources.rs_sent_snack

/**
 * Tries the tool first, then the image fallback; ends with the student marked sent or a failure
 * toast.
 */
internal suspend fun ResultShareViewModel.send(
    student: ShareStudent,
    st: ResultShareUiState,
    number: String,
) {
    val text = message(student)
    // The tool is tried unless it is known to be off.
    val toolOn = st.toolOn != false

    if (toolOn) {
        // A failure while building the html leaves it null, and the tool is still called.
        val html = runCatching {
            maker.make(seriesId = seriesId, batchId = batchId, onlyStudentId = student.id)?.html
        }.getOrNull()
        // Suspends until the first non-LOADING result; any status other than SUCCESS counts as not
        // sent.
        val toolResult = documentRepository.attemptAutoSend(
            docType = "png",
            whatsApiData = listOf(
                WhatsApiData(number.replace("+", ""), text, html),
            ),
        ).first { it.status != Status.LOADING }
        if (toolResult.status == Status.SUCCESS) {
            // The tool works — remember that for the next students.
            _uiState.update { it.copy(toolOn = true) }
            // Only the first name is shown: "First Last" gives "First", and a name with no space
            // is used whole.
            mark(student.id, ShareMark.SENT, getString(Res.string.rs_sent_snack, student.name.substringBefore(" ")))
            return
        }
        // The tool did not send. Remember that, so every next student goes straight to the fallback.
        _uiState.update { it.copy(toolOn = false) }
    }

    // Fallback: send the result card image through the platform message sender.
    val image = picture(student.id)
    if (image != null) {
        // The title swaps spaces for underscores: "First Last" gives "First_Last_Result_Card".
        sendMessage(
            LorrizaMessage(
                number = number,
                message = text,
                fileName = student.name.replace(" ", "_") + "_Result_Card",
                image = image,
            ),
            isWhatsApp = true,
            whatsAppType = sharePref.whatsAppType,
        )
        mark(student.id, ShareMark.SENT, getString(Res.string.rs_sent_snack, student.name.substringBefore(" ")))
    } else {
        // No image to send — nothing was sent, so report the failure.
        _uiState.update { it.copy(isLoading = false) }
        Toast.show(ToastData(getString(Res.string.rs_failed, student.name), ToastType.Error))
    }
}
