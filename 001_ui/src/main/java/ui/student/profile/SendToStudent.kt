/*
 * Sends a PDF with a caption over WhatsApp to the current student through the shared sendWhatsApp
 * helper.
 */
package ui.student.profile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import platform.LorrizaMessage
import ui.messageSender.sendWhatsApp

fun StudentProfileViewModel.sendToStudent(caption: String, pdf: ByteArray) {
    viewModelScope.launch {
        // The PDF bytes travel inside LorrizaMessage, and a missing student number becomes an
        // empty string.
        sendWhatsApp(
            documentRepository = documentRepository,
            sharePref = sharePref,
            manual = LorrizaMessage(
                number = currentState.student?.mobileW ?: "",
                message = caption,
                pdf = pdf
            )
        )
    }
}
