/*
 * Drives StudentsViewModel, taken from the app's Koin graph over a seeded FeeSchool database. One
 * test narrows the list by search, owing, batch and unassigned filters. The other ticks a student,
 * draws StudentsScreen headless and uses its menu to start a message. The seed is expected to hold
 * two students, "Owes Fees" and "Paid Up"; the first test adds a third with no batch straight into
 * the DAO.
 */
package ui.student

import androidx.compose.runtime.collectAsState
import data.localDb.entity.StudentEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import kotlin.test.assertEquals

/** The students list's filters, through the list's view model on the school's own data. */
class StudentsViewModelTest {
    private val standIn = StandInSchool()

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun theListNarrowsBySearchOwingBatchAndUnassigned() = runBlocking {
        standIn.school.seed()
        // Written through the DAO only, so this student exists locally and has no batch or fees.
        standIn.school.db.databaseDao().upsertStudent(listOf(StudentEntity(
            studentId = 3, pic = null, name = "No Batch", father = "", mother = null, dob = null, gender = Gender.Female,
            mobileW = "9876543210", mobileT = "9876543210", address = null, aadharNumber = null, caste = null,
            schoolName = null, rollNumber = 3, standard = null, status = ActiveCloseStatus.Active, password = "",
            lastModified = 0,
        )))
        val viewModel = standIn.get<StudentsViewModel>()
        val actor = viewModel.interActor
        // Filters apply asynchronously, so the wait needs all three students loaded, owed amounts
        // present and the visible count matching; names are sorted before comparing.
        suspend fun shown(vararg names: String) = assertEquals(names.toList(), withTimeout(10_000) {
            viewModel.uiState.first { it.students.distinctBy { s -> s.studentId }.size == 3 && it.owes.isNotEmpty() && it.visible.size == names.size }
        }.visible.map { it.name }.sorted())

        shown("No Batch", "Owes Fees", "Paid Up")
        actor.setQuery("paid")
        shown("Paid Up")
        actor.clearFilters()
        actor.toggleOwing()
        shown("Owes Fees")
        actor.clearFilters()
        actor.toggleBatch(10)
        // Batch 10 shows the two seeded students; adding the unassigned filter then shows only No
        // Batch.
        shown("Owes Fees", "Paid Up")
        actor.toggleUnassigned()
        shown("No Batch")
    }

    @Test
    fun theMenuActsOnTheTickedStudentsAndMessageAllOpensTheDraft() = runBlocking<Unit> {
        standIn.school.seed()
        val viewModel = standIn.get<StudentsViewModel>()
        withTimeout(10_000) { viewModel.uiState.first { it.students.distinctBy { s -> s.studentId }.size == 2 } }
        // Student 2 is ticked before the screen is drawn, so the menu acts on one student.
        viewModel.interActor.startPicking(2)
        ScreenScene(standIn.school.sharePref) { StudentsScreen(viewModel.uiState.collectAsState().value, viewModel.interActor) }.use { screen ->
            screen.tap("⋯")
            // Only the text before the first comma is compared.
            assertEquals("For shown: 1", screen.until("For shown").substringBefore(","))
            screen.tap("Message all")
            // Message all fills the draft's recipients with the ticked student's id.
            assertEquals(listOf(2), viewModel.currentState.message!!.to)
            screen.until("Whatsapp")
        }
    }
}
