/*
 * Drives MarkAttendanceViewModel for batch 10 on seeded data in three tests. The first taps
 * students into a draft, adds a remark, saves, and marks again. The second checks that changing a
 * saved status keeps the row's check-in and check-out times. The third draws the screen headless
 * to see which tap-mode chips are offered. openClass10 builds the view model by hand from the
 * Room-backed repositories, the network repository and the preferences of the same school, so
 * saved marks, sent notifications and reloaded rows all meet in one place. Each wait runs on
 * uiState under a timeout because saves and reloads finish asynchronously.
 */
package ui.attendance

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.savedstate.savedState
import androidx.savedstate.write
import data.domain.toDomain
import data.localDb.enumPackage.StudentAttendanceStatus
import data.network.dto.NotificationTemplateDto
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.DocumentRepositoryImpl
import repository.GrowthRepositoryImpl
import service.FirebaseNotificationServiceImpl
import ui.attendance.repository.StudentAttendanceRepositoryImpl
import ui.home.repository.HomeRepository
import ui.notificationHistory.NotificationHistoryRepository
import ui.student.StandInSchool
import ui.theme.AppTheme
import ui.theme.LocalSharePrefHelper
import ui.theme.LorrizaTheme
import utils.ScreenType
import kotlin.test.assertEquals

/** Marking a batch's day: taps stay a draft until Save, which writes through the stand-in backend into Room. */
class MarkAttendanceTest {
    private val standIn = StandInSchool()
    private val school = standIn.school

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun `taps are a draft until saved, then the day's marks come back from Room`() = runBlocking<Unit> {
        standIn.signIn("marks@example.com")
        school.seed()
        val client = standIn.client
        val vm = openClass10()
        // The batch's name loads apart from its students.
        val loaded = withTimeout(10_000) { vm.uiState.first { !it.isLoading && it.students.size == 2 && it.batchName.isNotEmpty() } }
        assertEquals("Class 10", loaded.batchName)
        val owes = loaded.students.first { it.name == "Owes Fees" }
        val paid = loaded.students.first { it.name == "Paid Up" }

        // This first tap uses the tap mode the screen opens with, which the asserts after Save
        // show to be Present. The mode switches to Absent only for the second tap.
        vm.interActor.tapStudent(owes)
        vm.interActor.setTapMode(StudentAttendanceStatus.Absent)
        vm.interActor.tapStudent(paid)
        // A remark typed before Save goes out with the absence.
        vm.interActor.openHistory(paid)
        vm.interActor.editRemark(true)
        vm.interActor.remarkChanged("Fever")
        vm.interActor.saveRemark()
        // The count is 2 for the two taps, so the remark adds no change of its own beyond Paid
        // Up's tap.
        assertEquals(2, vm.uiState.value.changeCount)
        // Nothing is stored before Save.
        assertEquals(null, vm.uiState.value.students.first { it.name == "Paid Up" }.attendanceStatus)

        // The attendance notification takes the wording saved in Settings, with the placeholders its editor offers.
        school.sharePref.notificationTemplates = listOf(NotificationTemplateDto(notificationType = "attendance",
            titleTemplate = "Attendance", messageTemplate = "{{status}} in {{batchName}} on {{date}}"))
        // The template has to be in preferences before save. The body check below looks for the
        // {{batchName}} and {{date}} parts filled in around the fixed words " in " and " on ".
        vm.interActor.save()
        val saved = withTimeout(10_000) {
            // The wait also needs every student to have a status. It therefore passes only after
            // the saved rows are read back, not merely when isSaving clears.
            vm.uiState.first { !it.isSaving && it.lastSave != null && it.students.all { s -> s.attendanceStatus != null } }
        }
        assertEquals(false, saved.saveFailed)
        assertEquals(0, saved.changeCount)
        assertEquals(1, saved.lastSave!!.counts.present)
        assertEquals(1, saved.lastSave!!.counts.absent)
        assertEquals(StudentAttendanceStatus.Present, saved.students.first { it.name == "Owes Fees" }.attendanceStatus)
        assertEquals(StudentAttendanceStatus.Absent, saved.students.first { it.name == "Paid Up" }.attendanceStatus)
        val bell = NotificationHistoryRepository(client, school.sharePref)
        // The bell history has no flow to wait on, so it is polled every 50 ms until it holds at
        // least two entries, one for each of the two marked students.
        val sent = withTimeout(10_000) { while ((bell.load()?.size ?: 0) < 2) delay(50); bell.load()!! }
        assertEquals(true, sent.all { it.body.contains(" in Class 10 on ") }, sent.toString())
        // The remark appears on the row only after the save's reload, so this waits for it instead
        // of reading the saved state above.
        withTimeout(10_000) { vm.uiState.first { s -> s.students.first { it.name == "Paid Up" }.remark == "Fever" } }

        // Changing a saved status keeps the remark stored on the row.
        vm.interActor.setTapMode(StudentAttendanceStatus.Leave)
        vm.interActor.tapStudent(vm.uiState.value.students.first { it.name == "Paid Up" })
        vm.interActor.save()
        val leave = withTimeout(10_000) { vm.uiState.first { s -> s.students.first { it.name == "Paid Up" }.attendanceStatus == StudentAttendanceStatus.Leave } }
        assertEquals("Fever", leave.students.first { it.name == "Paid Up" }.remark)
    }

    @Test
    fun `changing a saved status keeps the check-in and check-out times stored on the row`() = runBlocking<Unit> {
        standIn.signIn("checkout@example.com")
        school.seed()
        val vm = openClass10()
        val loaded = withTimeout(10_000) { vm.uiState.first { !it.isLoading && it.students.size == 2 } }
        // In the opening tap mode this marks Paid Up Present. Once saved, that gives the row the
        // attendanceId read below.
        vm.interActor.tapStudent(loaded.students.first { it.name == "Paid Up" })
        vm.interActor.save()
        // Taps are ignored while a save runs, so the next one waits for it to end.
        val id = withTimeout(10_000) { vm.uiState.first { s -> !s.isSaving && s.students.first { it.name == "Paid Up" }.attendanceId != null } }
            .students.first { it.name == "Paid Up" }.attendanceId!!
        // The kiosk checks the student in and out on the marked day.
        val row = school.db.databaseDao().getAttendanceById(id)!!.toDomain()
        // check-in 1000 and check-out 2000 are written onto the stored row. standIn.saved takes
        // the result of that upsert before the next save starts.
        standIn.saved(standIn.network.upsert(row.copy(checkInTime = 1_000, checkOutTime = 2_000)))

        vm.interActor.setTapMode(StudentAttendanceStatus.Absent)
        vm.interActor.tapStudent(vm.uiState.value.students.first { it.name == "Paid Up" })
        vm.interActor.save()
        // The save ends (its draft, kept across tests, emptied) before the stored row is read.
        withTimeout(10_000) { vm.uiState.first { s -> !s.isSaving && s.changeCount == 0 && s.students.first { it.name == "Paid Up" }.attendanceStatus == StudentAttendanceStatus.Absent } }
        val stored = school.db.databaseDao().getAttendanceById(id)!!
        // Both times are unchanged after the Absent save, so that save replaced only the status on
        // the existing row.
        assertEquals(1_000L to 2_000L, stored.checkInTime to stored.checkOutTime)
    }

    @Test
    fun `the tap-mode chips show only in list view, the tiles being marked by their corners`() = runBlocking<Unit> {
        standIn.signIn("chips@example.com")
        school.seed()
        val vm = openClass10()
        val tiles = withTimeout(10_000) { vm.uiState.first { !it.isLoading && it.students.size == 2 } }
        // The screen opens in tile view, with cornerTap true.
        assertEquals(true, tiles.cornerTap)
        // A tile's tap is decided by its corner, so no Leave chip is offered there.
        assertEquals(emptyList(), tapsBeforeListMode(tiles, vm.interActor).filter { it.first == "Leave" })

        vm.interActor.setListMode(true)
        // This calls the Leave chip's own OnClick action against the real interActor. That is how
        // tapMode in the view model changes to Leave.
        tapsBeforeListMode(vm.uiState.value, vm.interActor).first { it.first == "Leave" }.second()
        assertEquals(StudentAttendanceStatus.Leave, vm.uiState.value.tapMode)
    }

    /**
     * The view model is built directly, with batch 10 under the saved state's json key and this
     * school's database, preferences and navigator, and is then handed to standIn.running.
     */
    private fun openClass10() = standIn.running(MarkAttendanceViewModel(
        savedState().also { it.write { putString("json", """{"batchId":10}""") } },
        StudentAttendanceRepositoryImpl(school.db), HomeRepository(school.db, school.sharePref), standIn.network,
        school.navigator, school.sharePref, FirebaseNotificationServiceImpl(standIn.client, school.sharePref),
        DocumentRepositoryImpl(school.sharePref), GrowthRepositoryImpl(standIn.client, school.sharePref),
    ))

    /** The screen drawn headless from [state]: what can be tapped ahead of its List mode chip, by its words, in screen order. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun tapsBeforeListMode(state: MarkAttendanceUiState, interActor: MarkAttendanceInterActor) =
        ImageComposeScene(1280, 2400) {
            // The school's preferences are provided through LocalSharePrefHelper around the light
            // theme and the desktop screen type before the screen is drawn.
            CompositionLocalProvider(LocalSharePrefHelper provides school.sharePref) {
                LorrizaTheme(false) { AppTheme(ScreenType.Desktop) { MarkAttendanceScreen(state, interActor) } }
            }
        }.let { scene ->
            scene.render()
            // Merged semantics give each clickable node its combined text, and a node without text
            // gets an empty label. Each label is kept with its click action so a caller can press
            // it. takeWhile stops at List mode, so only controls ahead of it in node order come
            // back, and the scene is closed before the list is returned.
            scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = true) }
                .filter { SemanticsActions.OnClick in it.config }
                .map { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text } to n.config[SemanticsActions.OnClick].action!! }
                .takeWhile { it.first != "List mode" }
                .also { scene.close() }
        }
}
