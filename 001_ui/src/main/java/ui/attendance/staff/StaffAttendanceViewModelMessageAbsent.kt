/*
 * Builds one absence message per absent staff item and passes the whole batch to the messenger's
 * WhatsApp bulk send. Each message comes from a string resource filled with the staff name, the
 * selected date and the institute name, and the send also carries a title and a toast text.
 */
package ui.attendance.staff

import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_sent_via_whatsapp_tool
import lorriza.composeapp.generated.resources.staffatt_absent_msg
import lorriza.composeapp.generated.resources.staffatt_msg_absent_title
import ui.messageSender.BulkRecipient
import ui.staff.attendance.model.StaffAttendanceUiItem
import utils.DateFormat
import utils.getStringFromDate

// Sends a WhatsApp message to every absent staff member.
internal suspend fun StaffAttendanceViewModel.messageAbsent(
    state: StaffAttendanceUiState,
    absent: List<StaffAttendanceUiItem>,
) {
    val institute = sharePref.instituteDetails.name
    // Formatted once as DD_MM_YYYY and shared by every recipient's message.
    val day = state.date.getStringFromDate(DateFormat.DD_MM_YYYY)
    messenger.whatsApp(
        recipients = absent.map {
            // A missing mobile number is passed through orEmpty rather than as null, and the same
            // number fills both the WhatsApp and SMS fields.
            BulkRecipient(
                name = it.name,
                pic = it.pic,
                whatsApp = it.mobile.orEmpty(),
                sms = it.mobile.orEmpty(),
                message = getString(
                    Res.string.staffatt_absent_msg,
                    it.name,
                    day,
                    institute
                )
            )
        }, title = getString(Res.string.staffatt_msg_absent_title),
        sentToast = getString(Res.string.misc_sent_via_whatsapp_tool),
        image = null,
    )
}
