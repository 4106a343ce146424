/*
 * Builds each view model directly with standIn.running. It adds a student, opens the maker for
 * her, and calls ensureNumbers once before and once after toggling show-in-app and changing the
 * for-line. It then signs a student in on a separate in-memory SharePref and reads her certificate
 * list. The two numbers must differ, and her list must hold only the first, with the for-line
 * "Class 10", so the certificate issued after toggleShowInApp is kept out of her view.
 */
package ui.certificate

import androidx.lifecycle.viewModelScope
import androidx.savedstate.savedState
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.CertificateRepositoryImpl
import repository.DocumentRepositoryImpl
import ui.enquiry.repository.EnquiryRepositoryImpl
import ui.student.StandInSchool
import ui.student.add.AddStudentViewModel
import ui.student.repository.StudentRepositoryImpl
import utils.InMemorySettings
import utils.SharePref
import utils.StudentProfile
import utils.User
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals

/** Certificates the maker issues on the stand-in reach the student's own list, unless kept out of the app. */
class StudentCertificatesTest {
    private val standIn = StandInSchool()
    private val school = standIn.school

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun theStudentSeesTheCertificatesShownInTheAppOnly() = runBlocking {
        standIn.signIn("certs@example.com")
        val students = StudentRepositoryImpl(school.db, school.sharePref, standIn.network)
        // The first argument is null; the same StudentRepositoryImpl is shared with the maker
        // below.
        val add = standIn.running(AddStudentViewModel(null, students, standIn.network, EnquiryRepositoryImpl(school.db), school.navigator, school.sharePref))
        add.interActor.setName("Asha Rao")
        add.interActor.setPhone("9876543210")
        add.interActor.save()
        // Saving navigates with ToAndClear, whose JSON carries the new student's id under "id".
        val command = withTimeout(10_000) { school.navigator.navigation.first() }.command as NavigationCommand.ToAndClear
        val id = Json.parseToJsonElement(command.json!!).jsonObject.getValue("id").jsonPrimitive.int

        val maker = standIn.running(CertificateMakerViewModel(
            savedState { putString("json", CertificateMakerViewModel.params(listOf(id), "Class 10", label = "Completion")) },
            students, CertificateRepositoryImpl(standIn.client, school.sharePref), DocumentRepositoryImpl(school.sharePref),
            standIn.network, school.navigator, school.sharePref,
        ))
        withTimeout(10_000) { maker.uiState.first { it.students.isNotEmpty() } }
        // ensureNumbers gives a map from student id to certificate number; !! fails on null, and
        // getValue fails if she has no number.
        val shown = maker.ensureNumbers(maker.uiState.value)!!.getValue(id)
        maker.interActor.toggleShowInApp()
        maker.interActor.setFor("Sports day")
        // Issued after the in-app toggle and the new for-line, this second number is expected to
        // differ from the first.
        val kept = maker.ensureNumbers(maker.uiState.value)!!.getValue(id)
        assertNotEquals(shown, kept)

        // The student signs in on a separate SharePref, so the admin's school.sharePref is left as
        // it was. Her institute code and admin id are copied from it, and !! fails if the admin
        // sign-in did not set them.
        val studentPref = SharePref(InMemorySettings()).apply {
            currentUser = User.StudentUser(StudentProfile(studentId = id, name = "Asha Rao", mobile = "9876543210",
                instituteCode = school.sharePref.instituteCode!!, instituteName = "Bright Academy", adminId = school.sharePref.adminId!!, password = ""))
        }
        // The certificate repository is built on the student's pref, so the list is fetched as
        // that student.
        val mine = standIn.running(StudentCertificatesViewModel(CertificateRepositoryImpl(standIn.client, studentPref), DocumentRepositoryImpl(studentPref), school.navigator, studentPref))
        val listed = withTimeout(10_000) { mine.uiState.first { !it.isLoading } }
        // Only the first number is listed, and with its own for-line "Class 10", not "Sports day".
        assertEquals(listOf(shown to "Class 10"), listed.items.map { it.number to it.forLine })
        // Cancels each view model's scope before tearDown closes the school.
        listOf(maker, mine, add).forEach { it.viewModelScope.coroutineContext.job.cancelAndJoin() }
    }
}
