/*
 * Tests the institute lecture list, the student lecture list and the lecture detail view models
 * against a Room database in a temp file. Each repository gets a plain HttpClient(). Before each
 * test, Koin starts with desktop analytics and crashlytics, and five lectures with distinct
 * statuses and times are upserted. After each test the database is closed, Koin stopped and the
 * file deleted. Each test waits for its view model to read the lectures, checks order or dialog
 * state, then cancels the view model's job.
 */
package ui.onlineLecture

import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.russhwolf.settings.PropertiesSettings
import data.domain.model.Admin
import data.localDb.entity.OnlineLectureEntity
import database.LocalDatabase
import io.ktor.client.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.Navigator
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import repository.LectureRepositoryImpl
import service.DesktopFirebaseAnalyticsService
import service.DesktopFirebaseCrashlyticsService
import service.FirebaseAnalyticsService
import service.FirebaseCrashlyticsService
import androidx.savedstate.savedState
import androidx.savedstate.write
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import ui.onlineLecture.lectureDetail.LectureDetailViewModel
import ui.onlineLecture.lectureList.LectureTab
import ui.onlineLecture.lectureList.OnlineLectureListViewModel
import ui.onlineLecture.studentLectureList.StudentLectureListViewModel
import utils.SharePref
import utils.StudentProfile
import utils.User
import utils.newLocalDate
import java.io.File
import java.util.Properties
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/**
 * Live classes as the institute lists them (by tab), one lecture's detail with its reschedule check,
 * and a student's list (live first, nothing past).
 */
class LecturesTest {
    /**
     * JUnit 5 makes a new test instance per test by default, so each test gets its own database
     * file.
     */
    private val file = File.createTempFile("lectures", ".db")
    private lateinit var db: LocalDatabase

    @BeforeEach
    fun start() {
        // Koin is started before any view model is built and stopped after each test, because
        // starting it while a context is already running fails.
        startKoin {
            modules(module {
                single<FirebaseAnalyticsService> { DesktopFirebaseAnalyticsService() }
                single<FirebaseCrashlyticsService> { DesktopFirebaseCrashlyticsService() }
            })
        }
        // The bundled SQLite driver is used, and queries run on Dispatchers.IO.
        db = Room.databaseBuilder<LocalDatabase>(name = file.absolutePath)
            .setDriver(BundledSQLiteDriver()).setQueryCoroutineContext(Dispatchers.IO).build()
        runBlocking {
            // These times decide the expected orders. Upcoming puts Geometry (2000) before Algebra
            // (3000). For past lectures, Music has both a higher scheduledAt and a higher
            // updatedAt than History, so it comes first.
            db.dataDao().upsertLectures(listOf(
                lecture(1, "Algebra", "SCHEDULED", scheduledAt = 3_000),
                lecture(2, "Geometry", "SCHEDULED", scheduledAt = 2_000),
                lecture(3, "Physics", "LIVE", scheduledAt = 5_000),
                lecture(4, "History", "COMPLETED", scheduledAt = 1_000, updatedAt = 10),
                lecture(5, "Music", "CANCELLED", scheduledAt = 1_500, updatedAt = 20),
            ))
        }
    }

    @AfterEach
    fun stop() {
        db.close()
        stopKoin()
        file.delete()
    }

    /**
     * Every lecture shares admin 1, teacher 7, batch 1 and type BATCH. Only the id, title, status
     * and times differ.
     */
    private fun lecture(id: Int, title: String, status: String, scheduledAt: Long, updatedAt: Long = 0) = OnlineLectureEntity(
        lectureId = id, adminId = 1, teacherId = 7, teacherName = "Teacher", batchId = 1, studentId = null,
        title = title, description = null, type = "BATCH", scheduledAt = scheduledAt, estimatedDuration = 60,
        status = status, roomName = "room-$id", actualStartAt = null, actualEndAt = null, cancelledReason = null,
        originalScheduledAt = null, createdAt = 0, updatedAt = updatedAt, lastModified = 0,
    )

    /**
     * PropertiesSettings over an empty Properties starts with no stored preferences, and the given
     * user is set as current.
     */
    private fun pref(user: User): SharePref = SharePref(PropertiesSettings(Properties())).also { it.currentUser = user }

    /**
     * The admin's first field, 1, matches the adminId of the stored lectures.
     */
    private fun admin(): SharePref = newLocalDate().let { today ->
        pref(User.AdminUser(Admin(1, "Owner", "o@example.com", "uid", null, today, today, 50, null, "INST", "", null, null, null, null)))
    }

    @Test
    fun `the institute's lectures split into upcoming soonest first, live and past newest first`() = runBlocking {
        val sharePref = admin()
        val vm = OnlineLectureListViewModel(LectureRepositoryImpl(HttpClient(), sharePref, db), Navigator(), sharePref)
        // Waits until all five rows have been read before the tabs are checked.
        withTimeout(10_000) { vm.uiState.first { it.lectures.size == 5 } }

        // The default tab shows only the SCHEDULED lectures, soonest first.
        assertEquals(listOf("Geometry", "Algebra"), vm.uiState.value.filteredLectures.map { it.title })
        vm.interActor.onTabSelected(LectureTab.LIVE)
        assertEquals(listOf("Physics"), vm.uiState.value.filteredLectures.map { it.title })
        vm.interActor.onTabSelected(LectureTab.PAST)
        assertEquals(listOf("Music", "History"), vm.uiState.value.filteredLectures.map { it.title })
        // Cancelling the viewModelScope job stops its collectors before stop() closes the
        // database.
        vm.viewModelScope.coroutineContext.job.cancelAndJoin()
    }

    @Test
    fun `a student sees the live class first, then the scheduled ones by time, and no past class`() = runBlocking {
        // A student profile under the same adminId 1 as the stored lectures.
        val sharePref = pref(User.StudentUser(StudentProfile(studentId = 9, name = "Asha", mobile = "9000000001", instituteCode = "INST", instituteName = "Bright Academy", adminId = 1)))
        val vm = StudentLectureListViewModel(LectureRepositoryImpl(HttpClient(), sharePref, db), Navigator(), sharePref)
        val state = withTimeout(10_000) { vm.uiState.first { it.lectures.isNotEmpty() } }
        vm.viewModelScope.coroutineContext.job.cancelAndJoin()
        // LIVE comes first, then SCHEDULED by scheduledAt. The COMPLETED and CANCELLED lectures
        // are left out.
        assertEquals(listOf("Physics", "Geometry", "Algebra"), state.lectures.map { it.title })
    }

    @Test
    fun `a lecture's detail opens from its id and an impossible new date keeps the reschedule dialog open`() = runBlocking {
        val sharePref = admin()
        // The arguments are a JSON string under the key json, with lectureId as a string.
        val args = savedState().apply { write { putString("json", "{\"lectureId\":\"1\"}") } }
        val vm = LectureDetailViewModel(args, LectureRepositoryImpl(HttpClient(), sharePref, db), Navigator(), sharePref)
        val state = withTimeout(10_000) { vm.uiState.first { it.lecture != null } }
        assertEquals("Algebra", state.lecture?.title)
        assertTrue(state.isAdmin)

        vm.interActor.onShowRescheduleDialog()
        // There is no 31st of February, so confirming fails. The dialog stays open and no
        // reschedule starts.
        vm.interActor.onRescheduleDateChanged("31/02/2030")
        vm.interActor.onRescheduleTimeChanged("10:00")
        vm.interActor.onConfirmReschedule()
        assertTrue(vm.uiState.value.showRescheduleDialog)
        assertFalse(vm.uiState.value.isRescheduling)
        vm.viewModelScope.coroutineContext.job.cancelAndJoin()
    }
}
