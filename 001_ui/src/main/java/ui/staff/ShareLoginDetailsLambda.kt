package ui.staff

import platform.LorrizaMessage
import ui.messageSender.sendWhatsApp

// Sends the login details text to the staff member's mobile via WhatsApp.
internal class ShareLoginDetailsLambda(private val viewModel: StaffProfileViewModel, private val smsText: String) {
    suspend operator fun invoke() {
        val repository = viewModel.documentRepository
        val pref = viewModel.sharePref
        val state = viewModel.uiState.value
        val staff = state.staff

        // A missing staff member or mobile gives an empty recipient.
        val message = LorrizaMessage(staff?.mobile.orEmpty(), smsText)
        sendWhatsApp(repository, pref, message)
    }
}
