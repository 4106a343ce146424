/*
 * Sends a registration form as an image attachment over WhatsApp to the current student's mobileW
 * number, using an empty number when there is no student or number.
 */
package ui.student.profile

import platform.LorrizaMessage

import ui.messageSender.sendWhatsApp

internal suspend fun sendRegistrationFormImage(viewModel: StudentProfileViewModel, registrationFormTitle: String, data: ByteArray) {
    sendWhatsApp(
        repository = viewModel.documentRepository,
        pref = viewModel.sharePref,
        message = LorrizaMessage(
            number = viewModel.currentState.student?.mobileW ?: "",
            message = registrationFormTitle,
            image = data,
        ),
    )
}
