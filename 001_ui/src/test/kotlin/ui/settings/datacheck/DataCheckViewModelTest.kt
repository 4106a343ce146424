/*
 * Fills the fee school's Room database with three students and runs the data check view model over
 * them. DataCheckRepository gets a network repository built on a bare HttpClient next to the
 * database. The single duplicate pair found is marked as not a duplicate. Its key must then be
 * stored in the shared preferences and the list must empty.
 */
package ui.settings.datacheck

import data.localDb.entity.StudentEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import io.ktor.client.HttpClient
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.NetworkRepositoryImpl
import ui.fee.FeeSchool
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The data check over a Room database, through the app's own repository and view model. */
class DataCheckViewModelTest {
    private val school = FeeSchool()

    @AfterEach
    fun tearDown() = school.close()

    private fun student(id: Int, name: String, phone: String) = StudentEntity(
        studentId = id, pic = null, name = name, father = "", mother = null, dob = null, gender = Gender.Female,
        mobileW = "", mobileT = phone, address = null, aadharNumber = null, caste = null, schoolName = null,
        rollNumber = id, standard = null, status = ActiveCloseStatus.Active, password = "", lastModified = 0,
    )

    @Test
    fun sameNameAndNumberIsADuplicateUntilMarkedNotOne() = runBlocking {
        // Students 1 and 2 differ only in case, spacing and a leading +91 with spaces in the
        // number. Student 3 has the same name but another number.
        school.db.databaseDao().upsertStudent(listOf(
            student(1, "Riya  Shah", "+91 98250 12345"),
            student(2, "riya shah", "9825012345"),
            student(3, "Riya Shah", "9825099999"),
        ))
        val repository = DataCheckRepository(school.db, NetworkRepositoryImpl(school.db, HttpClient(), school.sharePref))
        val viewModel = school.running(DataCheckViewModel(repository, school.navigator, school.sharePref))
        val found = withTimeout(10_000) { viewModel.uiState.first { it.loaded && it.duplicates.isNotEmpty() } }

        // Only the pair of 1 and 2 is expected, lower id first, and 3 is paired with neither.
        assertEquals(listOf(1 to 2), found.duplicates.map { it.first.studentId to it.second.studentId })
        viewModel.interActor.notDuplicate(found.duplicates.single().key)
        val after = withTimeout(10_000) { viewModel.uiState.first { it.duplicates.isEmpty() } }
        assertTrue(found.duplicates.single().key in school.sharePref.ignoredStudentIssues)
        assertEquals(0, after.duplicates.size)
    }
}
