/*
 * Builds the eight SMS settings rows, pairing each MessageType with an icon and a localized title
 * and description. Because stringResource and rememberTerminology are composable, the list can
 * only be built during composition. Its text is resolved again on recomposition, so it follows the
 * current locale. Each MessageType constant appears exactly once here. A constant added to the
 * enum gets no row until a matching entry is added below.
 */
package ui.settings.smsSettings.common

import androidx.compose.runtime.Composable
import data.domain.model.rememberTerminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.attendance
import lorriza.composeapp.generated.resources.attendance_sms_desc
import lorriza.composeapp.generated.resources.birthdays
import lorriza.composeapp.generated.resources.birthdays_sms_desc
import lorriza.composeapp.generated.resources.enquiry_sms_desc
import lorriza.composeapp.generated.resources.exam
import lorriza.composeapp.generated.resources.exam_sms_desc
import lorriza.composeapp.generated.resources.fee_receipt
import lorriza.composeapp.generated.resources.fee_receipt_sms_desc
import lorriza.composeapp.generated.resources.fee_remainder
import lorriza.composeapp.generated.resources.fee_remainder_sms_desc
import lorriza.composeapp.generated.resources.ic_add_fee
import lorriza.composeapp.generated.resources.ic_assigned
import lorriza.composeapp.generated.resources.ic_book
import lorriza.composeapp.generated.resources.ic_cake
import lorriza.composeapp.generated.resources.ic_enquiry
import lorriza.composeapp.generated.resources.ic_fee_category
import lorriza.composeapp.generated.resources.ic_students
import lorriza.composeapp.generated.resources.registration_message
import lorriza.composeapp.generated.resources.registration_sms_desc
import lorriza.composeapp.generated.resources.uxf3_app_login_desc
import lorriza.composeapp.generated.resources.uxf3_app_login_title
import ui.settings.smsSettings.SmsTemplateItem

/**
 * Returns a new list on every call and is not remembered, so a caller that needs the same instance
 * across recompositions must remember it itself.
 */
@Composable
fun getSmsTemplates(): List<SmsTemplateItem> {
    // Read once and used only by the Enquiry row, whose title comes from this terminology rather
    // than from a string resource, unlike every other row.
    val term = rememberTerminology()
    // Entries follow the enum's declaration order, Registration through AppLogin. The Registration
    // and AppLogin rows share the ic_students icon, so tell rows apart by messageType, not by
    // icon.
    return listOf(
        SmsTemplateItem(
            icon = Res.drawable.ic_students,
            title = stringResource(Res.string.registration_message),
            description = stringResource(Res.string.registration_sms_desc),
            messageType = MessageType.Registration
        ),
        SmsTemplateItem(
            icon = Res.drawable.ic_add_fee,
            title = stringResource(Res.string.fee_remainder),
            description = stringResource(Res.string.fee_remainder_sms_desc),
            messageType = MessageType.Reminder
        ),

        SmsTemplateItem(
            icon = Res.drawable.ic_fee_category,
            title = stringResource(Res.string.fee_receipt),
            description = stringResource(Res.string.fee_receipt_sms_desc),
            messageType = MessageType.Receipt
        ),

        SmsTemplateItem(
            icon = Res.drawable.ic_assigned,
            title = stringResource(Res.string.attendance),
            description = stringResource(Res.string.attendance_sms_desc),
            messageType = MessageType.Attendance
        ),

        SmsTemplateItem(
            icon = Res.drawable.ic_book,
            title = stringResource(Res.string.exam),
            description = stringResource(Res.string.exam_sms_desc),
            messageType = MessageType.Exam
        ),
        SmsTemplateItem(
            icon = Res.drawable.ic_enquiry,
            title = term.enquiry,
            description = stringResource(Res.string.enquiry_sms_desc),
            messageType = MessageType.Enquiry
        ),
        SmsTemplateItem(
            icon = Res.drawable.ic_cake,
            title = stringResource(Res.string.birthdays),
            description = stringResource(Res.string.birthdays_sms_desc),
            messageType = MessageType.Birthday
        ),
        SmsTemplateItem(
            icon = Res.drawable.ic_students,
            title = stringResource(Res.string.uxf3_app_login_title),
            description = stringResource(Res.string.uxf3_app_login_desc),
            messageType = MessageType.AppLogin
        )

    )
}
