package ui.student.add

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.NetworkRepositoryImpl
import ui.enquiry.repository.EnquiryRepositoryImpl
import ui.fee.FeeSchool
import ui.student.repository.StudentRepositoryImpl
import utils.User
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull

/** Adding a student within the trial: the plan's student limit, through the app's own view model. */
class AddStudentViewModelTest {
    private val school = FeeSchool()
    private val client = HttpClient(OkHttp)

    @AfterEach
    fun tearDown() {
        client.close()
        school.close()
    }

    private fun viewModel(): AddStudentViewModel {
        val network = NetworkRepositoryImpl(school.db, client, school.sharePref)
        return AddStudentViewModel(
            null, StudentRepositoryImpl(school.db, school.sharePref, network), network,
            EnquiryRepositoryImpl(school.db), school.navigator, school.sharePref,
        )
    }

    @Test
    fun aFullTrialRefusesTheNextStudent() = runBlocking {
        school.seed()
        val admin = (school.sharePref.currentUser as User.AdminUser).admin
        school.sharePref.currentUser = User.AdminUser(admin.copy(maxStudent = 2))
        val viewModel = viewModel()
        val state = withTimeout(10_000) { viewModel.uiState.first { it.planFullAt != null } }
        assertEquals(2, state.planFullAt)

        viewModel.interActor.setName("New Student")
        viewModel.interActor.setPhone("9876543210")
        viewModel.interActor.save()
        assertNull(withTimeoutOrNull(500) { school.navigator.navigation.first() }, "a full plan saves nothing and goes nowhere")
        assertFalse(viewModel.currentState.isSaving)
    }
}
