/*
 * Runs one test through view models taken from standIn.get. AddStudentViewModel saves a student,
 * and her id is read from the JSON of the ToAndClear command it sends. The maker, opened for that
 * id, navigates to the share screen. A first CertificateShareViewModel sends and marks her SENT.
 * Its scope is then cancelled, and a second share view model must read the sent count and done
 * flag back without sending again.
 */
package ui.certificate

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import navigation.AppScreens
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.exam.resultCard.ShareMark
import ui.student.StandInSchool
import ui.student.add.AddStudentViewModel
import kotlin.test.assertEquals

/**
 * A certificate made for a student is shared from the maker: the number is issued on the stand-in, the share
 * screen sends the rendered card as a picture (the tool is off there), and the mark outlasts the screen.
 */
class CertificateShareTest {
    /**
     * JUnit makes a new instance for each test, so each test has its own StandInSchool, closed in
     * tearDown.
     */
    private val standIn = StandInSchool()
    private val school = standIn.school

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun aMadeCertificateIsSentAndStaysMarkedSent() = runBlocking {
        standIn.signIn("share-cert@example.com")
        val add = standIn.get<AddStudentViewModel>()
        add.interActor.setName("Asha Rao")
        add.interActor.setPhone("9876543210")
        add.interActor.save()
        // Saving navigates with ToAndClear; the cast fails the test on any other command.
        val added = withTimeout(10_000) { school.navigator.navigation.first() }.command as NavigationCommand.ToAndClear
        // getValue throws if the JSON has no "id" key, and int throws if the value is not a
        // number.
        val id = Json.parseToJsonElement(added.json!!).jsonObject.getValue("id").jsonPrimitive.int

        // The maker is opened for just the new student, with the for-line "Class 10" and the label
        // "Completion".
        val maker = standIn.get<CertificateMakerViewModel>(CertificateMakerViewModel.params(listOf(id), "Class 10", label = "Completion"))
        withTimeout(10_000) { maker.uiState.first { it.students.isNotEmpty() } }
        maker.interActor.sendWhatsApp()
        val command = withTimeout(10_000) { school.navigator.navigation.first() }.command as NavigationCommand.To
        assertEquals(AppScreens.CertificateShareScreen.route, command.route)

        val share = standIn.get<CertificateShareViewModel>()
        // Waits until the card has been rendered, since sending needs it.
        val ready = withTimeout(10_000) { share.uiState.first { it.card != null } }
        // number(it) gives the phone a student's share goes to; here it is the phone saved with
        // her.
        assertEquals(listOf("Asha Rao" to "9876543210"), ready.students.map { it.name to ready.number(it) })
        share.interActor.send()
        // Waits until sending is done and no longer busy before the marks are read.
        val sent = withTimeout(10_000) { share.uiState.first { it.done && !it.busy } }
        assertEquals(mapOf(id to ShareMark.SENT), sent.marks)
        assertEquals(false, sent.toolOn)
        // Cancelling the first share screen's scope means the second one can get the mark only
        // from what was stored.
        share.viewModelScope.coroutineContext.job.cancelAndJoin()

        val again = standIn.get<CertificateShareViewModel>()
        // A fresh view model reports one sent certificate and done, so the mark outlasts the first
        // screen.
        assertEquals(1 to true, withTimeout(10_000) { again.uiState.first { !it.isLoading } }.let { it.sentCount to it.done })
        // Cancels the scopes still running so their collectors stop before tearDown closes the
        // school.
        listOf(add, maker, again).forEach { it.viewModelScope.coroutineContext.job.cancelAndJoin() }
    }
}
