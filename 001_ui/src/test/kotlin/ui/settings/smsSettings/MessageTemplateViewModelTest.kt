/*
 * Builds MessageTemplateViewModel directly, passing saved state whose json names the MessageType
 * to edit. The saved wording is then read back from pref.smsTemplate. The reminder test polls
 * until feeReminder holds the new text, reloads the sign-in, and checks that the text persisted
 * and the receipt wording is unchanged. The birthday test saves a wording with STUDENT_NAME and
 * INSTITUTE_NAME markers. It checks that SmsGenerator fills in the given student name and the
 * institute's name.
 */
package ui.settings.smsSettings

import androidx.savedstate.savedState
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.batch.repository.BatchRepositoryImpl
import ui.settings.reload
import ui.settings.smsSettings.messageTemplateSetting.MessageTemplateViewModel
import ui.student.StandInSchool
import ui.student.repository.StudentRepositoryImpl
import utils.SmsGenerator
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The fee-reminder wording, opened from the SMS settings list and saved on the stand-in; the other wordings stay; a saved birthday wording is the wish. */
class MessageTemplateViewModelTest {
    private val standIn = StandInSchool()
    private val pref = standIn.school.sharePref

    @AfterEach
    fun tearDown() = standIn.close()

    /**
     * Each call makes a new view model, run by standIn.running, over the school's preferences,
     * navigator and network repository. Its student and batch repositories are built here on the
     * same database.
     */
    private fun wording(type: String) = standIn.running(MessageTemplateViewModel(
        savedState { putString("json", """{"MessageType":"$type"}""") }, pref, standIn.school.navigator, standIn.network,
        StudentRepositoryImpl(standIn.school.db, pref, standIn.network), BatchRepositoryImpl(standIn.school.db, pref, standIn.network),
    ))

    @Test
    fun theReminderWordingIsSavedAndTheOthersKept() = runBlocking {
        standIn.signIn("owner@sms.example")
        // Captured before any edit, so the later comparison shows that saving one wording leaves
        // the receipt wording alone.
        val receipt = pref.smsTemplate.feeReceipt
        val wording = wording("Reminder")
        wording.interActor.updateSmsText("Dear {student}, please pay {amount}.")
        // The preview is read straight from uiState.value, so updateSmsText updates it without any
        // asynchronous wait.
        assertTrue(wording.uiState.value.renderedPreview.startsWith("Dear "))
        wording.interActor.saveTemplate()
        // Saving completes asynchronously, so the preference is polled every 50 ms until it holds
        // the exact new text.
        withTimeout(20_000) { while (pref.smsTemplate.feeReminder != "Dear {student}, please pay {amount}.") delay(50) }

        standIn.reload("owner@sms.example")
        assertEquals("Dear {student}, please pay {amount}.", pref.smsTemplate.feeReminder)
        assertEquals(receipt, pref.smsTemplate.feeReceipt)
    }

    @Test
    fun aSavedBirthdayWordingIsTheWishWithTheStudentAndInstitute() = runBlocking {
        standIn.signIn("birthday@sms.example")
        // The app's Koin definition of SharePref hands it to SmsGenerator; the stand-in school provides its own.
        SmsGenerator.setSharePref(pref)
        val wording = wording("Birthday")
        wording.interActor.updateSmsText("Happy birthday STUDENT_NAME, from INSTITUTE_NAME")
        wording.interActor.saveTemplate()
        withTimeout(20_000) { while (pref.smsTemplate.birthday != "Happy birthday STUDENT_NAME, from INSTITUTE_NAME") delay(50) }
        // Both markers are replaced: STUDENT_NAME by the argument, INSTITUTE_NAME by the institute
        // name held in the preferences set above.
        assertEquals("Happy birthday Asha, from Bright Academy", SmsGenerator.generateBirthdayMessage("Asha"))
    }
}
