/*
 * Signs in on StandInSchool and saves office hours and one quick reply through a
 * ChatSettingsViewModel. It then opens a second view model on the same repository, checks that
 * both came back, and deletes the reply. Each step waits on uiState with first{} and a 20 s
 * timeout.
 */
package ui.chatTools

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.ChatToolsRepositoryImpl
import ui.chatTools.settings.ChatSettingsViewModel
import ui.student.StandInSchool
import kotlin.test.assertEquals

/** Chat settings: office hours and a quick reply saved on the stand-in come back when the screen opens again. */
class ChatSettingsViewModelTest {
    private val standIn = StandInSchool()

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun officeHoursAndQuickRepliesAreKept() = runBlocking<Unit> {
        standIn.signIn("owner@chatsettings.example")
        val repository = ChatToolsRepositoryImpl(standIn.client, standIn.school.sharePref)
        val settings = standIn.running(ChatSettingsViewModel(repository, standIn.school.navigator))
        // startMinute 540 is 540 / 60 = 9 hours after midnight, which matches the away message
        // "Back at 9".
        settings.interActor.updateHours { it.copy(isEnabled = true, startMinute = 540, awayMessage = "Back at 9") }
        settings.interActor.saveHours()
        // Saving hours is finished once isSavingHours goes back to false.
        withTimeout(20_000) { settings.uiState.first { !it.isSavingHours } }
        // openEditor(null) starts a new reply rather than an edit, and the spaces around the text
        // are expected to be trimmed on save.
        settings.interActor.openEditor(null)
        settings.interActor.updateEditorText("  Fees are due on the 5th  ")
        settings.interActor.saveReply()
        withTimeout(20_000) { settings.uiState.first { it.replies.isNotEmpty() && !it.showEditor } }

        // A fresh view model shows only what the repository kept, not the first one's in-memory
        // state.
        val again = standIn.running(ChatSettingsViewModel(repository, standIn.school.navigator))
        val shown = withTimeout(20_000) { again.uiState.first { it.hours.isEnabled && it.replies.isNotEmpty() } }
        assertEquals(540 to "Back at 9", shown.hours.startMinute to shown.hours.awayMessage)
        assertEquals(listOf("Fees are due on the 5th"), shown.replies.map { it.text })

        again.interActor.deleteReply(shown.replies.single())
        // The deletion counts as kept once the reply list is empty.
        withTimeout(20_000) { again.uiState.first { it.replies.isEmpty() } }
    }
}
