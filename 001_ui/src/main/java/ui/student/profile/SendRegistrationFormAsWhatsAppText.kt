/*
 * Sends the given registration-form text over WhatsApp to the current student's mobileW number.
 */
package ui.student.profile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import platform.LorrizaMessage
import ui.messageSender.sendWhatsApp

fun StudentProfileViewModel.sendRegistrationFormAsWhatsAppText(message: String) {
    viewModelScope.launch {
        // With no student loaded or no mobileW, the number is an empty string.
        sendWhatsApp(
            documentRepository = documentRepository,
            sharePref = sharePref,
            manual = LorrizaMessage(number = currentState.student?.mobileW ?: "", message = message)
        )
    }
}
