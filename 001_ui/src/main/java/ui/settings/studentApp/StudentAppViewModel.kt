package ui.settings.studentApp

import navigation.NavigationCommand
import navigation.Navigator
import platform.LorrizaMessage
import platform.sendMessage
import utils.BaseViewModel
import utils.SharePref
import utils.adminData

/**
 * Settings → "Student App & Website".
 *
 * The single action here ("Contact developer") opens a WhatsApp conversation with
 * the developer and pre-fills the institute name / admin id / student cap, so the
 * admin can ask for a branded app.
 */
class StudentAppViewModel(
    sharePref: SharePref,
    private val navigator: Navigator
) : BaseViewModel<StudentAppUiState>(StudentAppUiState()) {

    val interActor = object : StudentAppInterActor {
        override fun onBackPress() {
            navigator.navigate(NavigationCommand.Back)
        }

        override fun contactDeveloper() {
            track("ui2_student_app_contact")
            // Falls back to a generic name when the institute name is missing or blank.
            val institute = sharePref.currentUser.adminData?.instituteName?.takeIf { it.isNotBlank() }
                ?: "my institute"
            val adminId = sharePref.adminId
            // Null when admin data is missing, and then the message shows the text "null".
            val students = sharePref.currentUser.adminData?.maxStudent
            val preFilledText =
                "Hi! I want a branded app for $institute.\n\nuserId : $adminId\nstudents : $students"
            sendMessage(
                LorrizaMessage(
                    "+910000000000",
                    preFilledText
                ),
                true,
                sharePref.whatsAppType
            )
        }
    }
}
