/*
 * Sends the PDF attendance report and caption over WhatsApp to the student's mobileW number, or to
 * an empty number if none is set.
 */
package ui.student.profile

import platform.LorrizaMessage
import ui.messageSender.sendWhatsApp

internal suspend fun StudentBatchViewModel.sendAttendanceReport(pdf: ByteArray, caption: String) {
    documentRepository.sendWhatsApp(
        lorrizaSharePrefs = sharePref,
        lorrizaMessage = LorrizaMessage(
            number = uiState.value.student?.mobileW.orEmpty(),
            message = caption,
            pdf = pdf
        )
    )
}
