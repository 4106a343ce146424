/*
 * Lists the kinds of SMS the settings screen can edit; their constant names travel as text.
 */
package ui.settings.smsSettings.common

enum class MessageType {
    Registration,
    Reminder, Receipt, Attendance, Exam, Enquiry,
    Birthday, AppLogin
}
