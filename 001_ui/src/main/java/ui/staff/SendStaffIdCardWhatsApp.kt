/*
 * Sends a generated ID card image and its caption over WhatsApp to the staff member's mobile
 * number, using the view model's repository and preferences.
 */
package ui.staff

import data.domain.model.Staff
import platform.LorrizaMessage
import ui.messageSender.sendWhatsApp

suspend fun StaffProfileViewModel.sendStaffIdCardWhatsApp(
    staff: Staff,
    idCardCaption: String,
    data: ByteArray
) {
    sendWhatsApp(
        documentRepository,
        sharePref,
        LorrizaMessage(
            number = staff.mobile,
            message = idCardCaption,
            image = data
        )
    )
}
