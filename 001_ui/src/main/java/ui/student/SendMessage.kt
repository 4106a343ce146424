/*
 * Sends a draft over WhatsApp or SMS, and logs and closes the message UI only if the send
 * succeeds.
 */
package ui.student

import kotlinx.coroutines.flow.update
import ui.kit.MessageDraft

internal suspend fun StudentsViewModel.sendMessage(draft: MessageDraft, whatsApp: Boolean) {
    // Only WhatsApp messages carry the image
    val images = if (whatsApp) draft.image else null
    if (bulkActions.message(studentsOf(draft.to), draft.text, images, whatsApp)) {
        track(if (whatsApp) "ui2_students_message_whatsapp_done" else "ui2_students_message_sms_done")
        // A false result from message leaves picked and message as they were.
        _uiState.update { it.copy(picked = null, message = null) }
    }
}
