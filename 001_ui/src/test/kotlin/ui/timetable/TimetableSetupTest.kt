/*
 * Drives TimetableSetupViewModel through its interActor the way a user would, waiting on uiState
 * after each step because the view model answers asynchronously. Subjects, periods and teacher
 * assignments are each saved before autoGenerateGrid, since the grid is built from those
 * assignments. Both view models are then given the same batch and timetable repositories, so
 * AllBatchesTimetableViewModel reads the slots the setup wrote. The test ends by checking that
 * clicking batch 10 sends the navigator back to the setup screen with that batch id.
 */
package ui.timetable

import androidx.savedstate.savedState
import data.localDb.entity.StaffEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.AppScreens
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.DocumentRepositoryImpl
import repository.TimetableRepositoryImpl
import ui.batch.repository.BatchRepositoryImpl
import ui.staff.repository.StaffRepositoryImpl
import ui.student.StandInSchool
import ui.timetable.allBatchesTimetable.AllBatchesTimetableViewModel
import ui.timetable.timetableSetup.TimetableSetupViewModel
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/**
 * A batch's timetable set up from nothing (a subject, a period, a teacher's weekly share, then the grid
 * filled in), and the timetable of all batches that shows it and opens it.
 */
class TimetableSetupTest {
    /**
     * One fixture per test instance; tearDown closes it after each test.
     */
    private val standIn = StandInSchool()
    private val school = standIn.school

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun aBatchTimetableIsSetUpAndShownAmongAllBatches() = runBlocking {
        standIn.signIn("timetable@example.com")
        school.seed()
        // Meera is given staffId 5 so that the assignment step and the slot check can find her by
        // id.
        school.db.databaseDao().upsertStaff(listOf(StaffEntity(
            staffId = 5, name = "Meera", pic = null, mobile = "9000000005", mobile2 = "", address = null, gender = Gender.Female,
            position = "Teacher", salaryType = SalaryType.Monthly, salary = 30000.0, startDate = school.today, endDate = null,
            qualification = null, status = ActiveCloseStatus.Active, password = "", lastModified = 0,
        )))
        val pref = school.sharePref
        val network = standIn.network
        val batches = BatchRepositoryImpl(school.db, pref, network)
        val timetables = TimetableRepositoryImpl(school.db, standIn.client, pref)
        // The saved-state JSON opens the setup on batchId 10, the same batch the all-batches
        // summary is later checked for.
        val setup = standIn.running(TimetableSetupViewModel(
            savedState { putString("json", "{\"batchId\":10}") }, batches, timetables, network,
            StaffRepositoryImpl(school.db, network), school.navigator, pref, DocumentRepositoryImpl(pref),
        ))
        val actor = setup.interActor
        // selectAssignmentStaff takes an index into staffList, so the list must have loaded before
        // any assignment is made.
        withTimeout(10_000) { setup.uiState.first { it.staffList.isNotEmpty() } }

        actor.showAddSubjectForm()
        // The padded name is stored as "Maths", so saving trims surrounding spaces.
        actor.updateSubjectName(" Maths ")
        actor.saveSubject()
        assertEquals("Maths", withTimeout(10_000) { setup.uiState.first { it.subjects.isNotEmpty() } }.subjects.single().name)

        actor.showAddPeriodForm()
        actor.updatePeriodLabel("First")
        // The free text "45 min" is read as a duration of 45.
        actor.updatePeriodDuration("45 min")
        actor.savePeriod()
        assertEquals(45, withTimeout(10_000) { setup.uiState.first { it.periods.isNotEmpty() } }.periods.single().duration)

        actor.showAddAssignmentForm()
        actor.selectAssignmentSubject(0)
        // The index is looked up by staffId because the test does not fix the order of staffList.
        actor.selectAssignmentStaff(setup.uiState.value.staffList.indexOfFirst { it.staffId == 5 })
        actor.updateAssignmentPeriodsPerWeek("3")
        actor.saveAssignment()
        withTimeout(10_000) { setup.uiState.first { it.gridAssignments.isNotEmpty() } }

        // Three periods a week on the five school days: the grid fills the first three days.
        actor.autoGenerateGrid()
        // Three periods a week from one assignment give exactly three slots.
        val slots = withTimeout(10_000) { setup.uiState.first { it.slots.size == 3 } }.slots
        // Sorted day numbers 1, 2 and 3 mean one slot on each of the first three days, not several
        // on one day.
        assertEquals(listOf(1, 2, 3), slots.map { it.dayOfWeek }.sorted())
        assertTrue(slots.all { it.staffId == 5 })

        val all = standIn.running(AllBatchesTimetableViewModel(batches, timetables, school.navigator))
        // The wait ends once any batch reports a timetable, and then batch 10 must be in the list.
        val summary = withTimeout(10_000) { all.uiState.first { s -> s.batches.any { it.hasTimetable } } }.batches.single { it.batchId == 10 }
        assertEquals("Class 10", summary.batchName)
        all.interActor.onBatchClick(10)
        // The first navigation event after the click is expected to be a NavigationCommand.To.
        val command = withTimeout(5_000) { school.navigator.navigation.first() }.command as NavigationCommand.To
        assertEquals(AppScreens.TimetableSetupScreen.route, command.route)
        // The route alone does not name a batch, so the JSON argument must carry the batch id.
        assertTrue(command.json!!.contains("10"), command.json)
    }
}
