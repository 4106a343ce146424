/*
 * Tests the student-list help end to end. StudentListSendViewModel collects photos and sends them.
 * StudentsViewModel shows a listHelpCard once a list job exists, and the preview view model lists
 * a job's rows for import. Each test starts signed in, with a COACHING FeatureConfig whose
 * studentListHelpEnabled flag is on. Jobs are tracked in pref.studentListJobs, a map from job id
 * to creation time, which one test writes itself. Results are read from navigation commands, from
 * the local database after a sync, and from the repository's job list.
 */
package ui.student.listhelp

import androidx.compose.runtime.collectAsState
import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.AppScreens
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import repository.StudentListFile
import repository.StudentListHelpRepository
import ui.student.ScreenScene
import ui.student.StandInSchool
import ui.student.StudentsScreen
import ui.student.StudentsViewModel
import ui.student.listHelpCard
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** Student-list help: a list sent to the stand-in, its card on the students list, its preview and the import. */
class StudentListHelpTest {
    private val standIn = StandInSchool()
    private val pref = standIn.school.sharePref

    @AfterEach
    fun tearDown() = standIn.close()

    @BeforeEach
    fun signIn() = runBlocking {
        standIn.signIn("lists@example.com")
        standIn.saved(standIn.network.upsert(FeatureConfig.forType(InstituteType.COACHING).copy(studentListHelpEnabled = true)))
        // Ends the block on Unit so the method returns void, as a JUnit lifecycle method must.
        Unit
    }

    /**
     * Waits up to 10 s for a list job to appear on a fresh students view model, then forces the
     * card; it throws if a job shows but no card is built.
     */
    private suspend fun card(): StudentListHelpCard {
        val students = standIn.get<StudentsViewModel>()
        return withTimeout(10_000) { students.uiState.first { it.listJob != null } }.listHelpCard!!
    }

    @Test
    fun aPhotographedRegisterIsSentAndItsJobFailsWithTheReason() = runBlocking {
        val send = standIn.get<StudentListSendViewModel>()
        send.interActor.addPhoto(byteArrayOf(1, 2, 3))
        // Waiting for one file before consenting and sending makes sure the photo is part of what
        // send uploads.
        withTimeout(10_000) { send.uiState.first { it.files.size == 1 } }
        send.interActor.toggleConsent()
        send.interActor.send()
        // A successful send navigates Back.
        assertEquals(NavigationCommand.Back, withTimeout(10_000) { standIn.school.navigator.navigation.first() }.command)

        val failed = card() as StudentListHelpCard.Failed
        // The failed job's id must be the only key in studentListJobs, so sending recorded exactly
        // one job; its message names the first photo, register-1.jpg.
        assertEquals(pref.studentListJobs.keys.single(), failed.job.id)
        assertTrue(failed.job.message!!.contains("register-1.jpg"), failed.job.message)
    }

    @Test
    fun aPhotoTakenAfterOneIsRemovedGetsANameNotInUse() = runBlocking {
        val send = standIn.get<StudentListSendViewModel>()
        send.interActor.addPhoto(byteArrayOf(1))
        withTimeout(10_000) { send.uiState.first { it.files.size == 1 } }
        send.interActor.addPhoto(byteArrayOf(2))
        withTimeout(10_000) { send.uiState.first { it.files.size == 2 } }
        // Removing index 0 leaves only register-2.jpg. A name built from the file count would be
        // register-2.jpg again, so the next photo must become register-3.jpg.
        send.interActor.removeFile(0)
        send.interActor.addPhoto(byteArrayOf(3))
        val files = withTimeout(10_000) { send.uiState.first { it.files.size == 2 } }.files
        assertEquals(listOf("register-2.jpg", "register-3.jpg"), files.map { it.name })
    }

    @Test
    fun aSentListIsPreviewedAndOnlyItsTickedRowsAreImported() = runBlocking {
        // The list view model exists before the job does, so the card must appear through the
        // list's own updates.
        val students = standIn.get<StudentsViewModel>() // the list, open before the list is sent
        // Header plus two rows; Dev Shah's row has an empty mobile, which drives the warning
        // checked below.
        val sheet = "Name,Father,Mobile\nAsha Rao,Vikram Rao,+91 98765 43210\nDev Shah,Anil Shah,\n"
        // Uploads the CSV directly through the repository; the job is then put into
        // studentListJobs (replacing any others) so the open list tracks it.
        val job = standIn.saved(standIn.get<StudentListHelpRepository>()
            .upload(listOf(StudentListFile("class-5.csv", studentListMime("class-5.csv"), sheet.toByteArray())), "", {}))
        pref.studentListJobs = mapOf(job.id to job.createdAt)

        // Back on the list, its help card shows the job ready, and checking it opens the preview.
        ScreenScene(pref) { StudentsScreen(students.uiState.collectAsState().value, students.interActor) }.use { it.tap("Ready button") }
        // The Ready card reports two rows, one for each data line of the sheet.
        assertEquals(2, (students.currentState.listHelpCard as StudentListHelpCard.Ready).job.rows)
        val open = withTimeout(10_000) { standIn.school.navigator.navigation.first() }.command as NavigationCommand.To
        assertEquals(AppScreens.StudentListPreviewScreen.route, open.route)

        // The preview view model gets the JSON the Ready tap navigated with.
        val preview = standIn.get<StudentListPreviewViewModel>(open.json!!)
        val rows = withTimeout(10_000) { preview.uiState.first { !it.loading && it.rows.isNotEmpty() } }.rows
        // "+91 98765 43210" comes out under PrimaryNumber as "9876543210", while the empty mobile
        // stays "".
        assertEquals(listOf("9876543210", ""), rows.map { it.cells["PrimaryNumber"] })
        assertEquals(listOf("No phone number"), rows[1].warnings)
        // Toggling row 1 unticks Dev Shah, so only Asha's row is imported.
        preview.interActor.toggle(1)
        preview.interActor.add()
        assertEquals(NavigationCommand.Back, withTimeout(20_000) { standIn.school.navigator.navigation.first() }.command)

        // Syncs without clearing the database; the sync message is shown if the status is not
        // SUCCESS.
        val sync = standIn.network.syncData(clearDatabase = false).first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, sync.status, sync.message)
        val imported = standIn.school.db.dataDao().collectAllStudents().first()
        assertEquals(listOf("Asha Rao" to "9876543210"), imported.map { it.name to it.mobileT })
        val listed = standIn.saved(standIn.get<StudentListHelpRepository>().list()).single()
        // After import, the single job is marked "imported" with a count of 1, matching the one
        // ticked row.
        assertEquals("imported" to 1, listed.status to listed.importedCount)
    }
}
