/*
 * Sends fee summary PNG bytes as an image through sendWhatsApp, using the title as the message, to
 * the current student's mobileW number, or an empty number if missing.
 */
package ui.student.profile

import platform.LorrizaMessage
import ui.messageSender.sendWhatsApp

suspend fun StudentProfileViewModel.sendFeeSummaryPng(feeSummaryTitle: String, data: ByteArray) {
    sendWhatsApp(
        documentRepository,
        sharePref,
        LorrizaMessage(
            number = currentState.student?.mobileW.orEmpty(),
            message = feeSummaryTitle,
            image = data
        )
    )
}
