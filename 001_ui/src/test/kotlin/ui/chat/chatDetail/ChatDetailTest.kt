/*
 * Signs up a new admin on StandInSchool's client in the class initializer, so each test instance
 * starts from its own sign-up. The session is kept in its own in-memory SharePref rather than the
 * school's. The test opens a ChatDetailViewModel on conversation "7" with that pref and sends a
 * message padded with spaces. It then checks that the message is trimmed, counted as the admin's
 * own, and cannot be quoted while it is known only locally.
 */
package ui.chat.chatDetail

import androidx.savedstate.savedState
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.Navigator
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.ChatRepositoryImpl
import repository.NetworkRepositoryImpl
import repository.StartUpRepositoryImpl
import ui.student.StandInSchool
import utils.InMemorySettings
import utils.SharePref
import kotlin.test.assertEquals
import kotlin.test.assertNull

/** The conversation job of an admin signed up on the stand-in: a typed reply is sent into the conversation. */
class ChatDetailTest {
    private val standIn = StandInSchool()
    private val client = standIn.client
    private val db = standIn.school.db
    /**
     * A separate pref: the repositories below and the view model all read this session, not the
     * school's.
     */
    private val sharePref = SharePref(InMemorySettings())
    private val network = NetworkRepositoryImpl(db, client, sharePref)

    /**
     * JUnit creates an instance for each test, so this sign-up runs before every test; a failed
     * assertion here fails the instance's construction.
     */
    init {
        runBlocking {
            val signUp = StartUpRepositoryImpl(client, sharePref, network, db)
                .signUpAdmin("Bright Academy", "Owner", "9000000000", "chat@school.example", "secret", "school")
                .first { it.status != Status.LOADING }
            // The sign-up's message is shown if its status is not SUCCESS.
            assertEquals(Status.SUCCESS, signUp.status, signUp.message)
        }
    }

    @AfterEach
    fun close() = standIn.close()

    @Test
    fun `a typed message is sent as the admin's own message, and one not yet on the server cannot be quoted`() = runBlocking {
        val viewModel = standIn.running(ChatDetailViewModel(
            ChatRepositoryImpl(client, sharePref, db, network), db, Navigator(), sharePref,
            savedState { putString("json", """{"conversationId":"7","otherUserName":"Asha"}""") },
        ))
        // otherUserName is read from the JSON argument and is in the state at once, with no wait.
        assertEquals("Asha", viewModel.uiState.value.otherUserName)
        viewModel.interActor.onMessageTextChanged("  Hello class  ")
        viewModel.interActor.onSendMessage()
        // single() requires exactly one message; the leading and trailing spaces are expected to
        // be trimmed from it.
        val first = withTimeout(10_000) { viewModel.uiState.first { it.messages.isNotEmpty() } }.messages.single()
        assertEquals("Hello class", first.textContent)
        assertEquals(true, viewModel.isOwnMessage(first))

        // The message is taken as soon as it appears, while it is known only locally, so replying
        // to it leaves replyingTo null.
        viewModel.interActor.onReplyToMessage(first.messageId)
        assertNull(viewModel.uiState.value.replyingTo)
    }
}
