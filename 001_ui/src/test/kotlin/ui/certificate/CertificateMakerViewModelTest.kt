package ui.certificate

import androidx.savedstate.savedState
import io.ktor.client.HttpClient
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import platform.createHttpClientEngine
import repository.CertificateRepositoryImpl
import repository.DocumentRepositoryImpl
import repository.NetworkRepositoryImpl
import ui.fee.FeeSchool
import ui.student.repository.StudentRepositoryImpl
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue

/** The certificate maker opened for picked students: its roster, the line a kind starts with, and the page it prints. */
class CertificateMakerViewModelTest {
    private val school = FeeSchool()
    private val client = HttpClient(createHttpClientEngine())

    @AfterEach
    fun tearDown() {
        client.close()
        school.close()
    }

    @Test
    fun `a completion certificate for two picked students names each student and the class`() = runBlocking {
        school.seed()
        val network = NetworkRepositoryImpl(school.db, client, school.sharePref)
        val args = savedState {
            putString("json", CertificateMakerViewModel.params(listOf(2, 1), "", label = "Completion", group = "Class 10"))
        }
        val viewModel = school.running(CertificateMakerViewModel(
            args, StudentRepositoryImpl(school.db, school.sharePref, network), CertificateRepositoryImpl(client, school.sharePref),
            DocumentRepositoryImpl(school.sharePref), network, school.navigator, school.sharePref,
        ))
        // The roster keeps the order of the ids it was opened with; a completion names the class.
        val state = withTimeout(10_000) { viewModel.uiState.first { it.students.isNotEmpty() } }
        assertEquals(listOf("Owes Fees", "Paid Up"), state.students.map { it.name })
        assertEquals("completed", state.kind)
        assertEquals("Class 10", state.forLine)

        val html = viewModel.html(state, listOf(viewModel.pageFor(state, state.students.first(), "C-0001")))
        assertTrue("Owes Fees" in html && "Class 10" in html && "C-0001" in html, html)

        // Stepping back from the first student wraps to the last; taking one out starts again at the first.
        viewModel.interActor.step(-1)
        assertEquals("Paid Up", viewModel.uiState.value.current?.name)
        viewModel.interActor.toggleStudent(2)
        assertEquals(listOf("Paid Up"), viewModel.uiState.value.students.map { it.name })
        assertEquals(0, viewModel.uiState.value.index)

        // Another kind starts from its own suggested line, not the class.
        viewModel.interActor.setKind("award")
        assertNotEquals("Class 10", viewModel.uiState.value.forLine)
    }
}
