/*
 * Signs in, opens AssistantViewModel, types one question padded with spaces, sends it, and waits
 * for a message from the Ai sender. It then builds a second view model to check that the stored
 * thread loads again. Both view models share the client and preferences of the same standIn, so
 * the second one reads what the first one sent.
 */
package ui.assistant

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.AssistantRepositoryImpl
import service.FirebaseNotificationServiceImpl
import ui.student.StandInSchool
import kotlin.test.assertEquals

/** Asking the assistant: the question is sent, the stand-in's plain answer shows, and the thread comes back on reopening. */
class AssistantViewModelTest {
    private val standIn = StandInSchool()
    private val pref = standIn.school.sharePref

    @AfterEach
    fun tearDown() = standIn.close()

    private fun assistant() = standIn.running(AssistantViewModel(
        AssistantRepositoryImpl(standIn.client, pref, FirebaseNotificationServiceImpl(standIn.client, pref)), standIn.school.navigator, pref,
    ))

    @Test
    fun aQuestionGetsTheStandInsAnswerAndStaysInTheThread() = runBlocking {
        standIn.signIn("owner@assistant.example")
        val first = assistant()
        // The question is typed only after both loading and preparing have turned false, so the
        // send happens on a screen that has finished setting up.
        withTimeout(20_000) { first.uiState.first { !it.loading && !it.preparing } }
        first.interActor.onInput("  How do I add a batch?  ")
        first.interActor.send(null)
        val answered = withTimeout(20_000) { first.uiState.first { s -> s.messages.any { it.sender == AssistantSender.Ai } } }
        // The input is empty once the reply arrives. The thread check below also shows that the
        // stored question lost its leading and trailing spaces.
        assertEquals("", answered.input)

        val thread = withTimeout(20_000) { assistant().uiState.first { it.messages.size == 2 } }.messages
        assertEquals(
            listOf(AssistantSender.User to "How do I add a batch?", AssistantSender.Ai to "The assistant is not available on this server."),
            thread.map { it.sender to it.text },
        )
    }
}
