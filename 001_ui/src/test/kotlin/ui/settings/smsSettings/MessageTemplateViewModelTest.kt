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
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The fee-reminder wording, opened from the SMS settings list and saved on the stand-in; the other wordings stay. */
class MessageTemplateViewModelTest {
    private val standIn = StandInSchool()
    private val pref = standIn.school.sharePref

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun theReminderWordingIsSavedAndTheOthersKept() = runBlocking {
        standIn.signIn("owner@sms.example")
        val receipt = pref.smsTemplate.feeReceipt
        val db = standIn.school.db
        val wording = standIn.running(MessageTemplateViewModel(
            savedState { putString("json", """{"MessageType":"Reminder"}""") }, pref, standIn.school.navigator,
            standIn.network, StudentRepositoryImpl(db, pref, standIn.network), BatchRepositoryImpl(db, pref, standIn.network),
        ))
        wording.interActor.updateSmsText("Dear {student}, please pay {amount}.")
        assertTrue(wording.uiState.value.renderedPreview.startsWith("Dear "))
        wording.interActor.saveTemplate()
        withTimeout(20_000) { while (pref.smsTemplate.feeReminder != "Dear {student}, please pay {amount}.") delay(50) }

        standIn.reload("owner@sms.example")
        assertEquals("Dear {student}, please pay {amount}.", pref.smsTemplate.feeReminder)
        assertEquals(receipt, pref.smsTemplate.feeReceipt)
    }
}
