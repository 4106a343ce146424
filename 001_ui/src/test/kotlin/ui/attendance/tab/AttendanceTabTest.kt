/*
 * Runs AttendanceTabViewModel on a real Room database in a temporary file, with a minimal Koin
 * context. The test writes one active and one InActive batch, three students joined to the active
 * batch ten days ago, and two attendance marks for today. It signs in an admin through preferences
 * backed by in-memory Properties and waits for the first loaded state that has per-day marks. Only
 * the active batch should be listed, and today's tally should count that one batch and its two
 * marks.
 */
package ui.attendance.tab

import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.russhwolf.settings.PropertiesSettings
import data.domain.model.Admin
import data.localDb.entity.AttendanceEntity
import data.localDb.entity.BatchEntity
import data.localDb.entity.BatchStudentRelationEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.StudentAttendanceStatus
import database.LocalDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import navigation.Navigator
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import service.DesktopFirebaseAnalyticsService
import service.DesktopFirebaseCrashlyticsService
import service.FirebaseAnalyticsService
import service.FirebaseCrashlyticsService
import utils.SharePref
import utils.User
import utils.newLocalDate
import java.io.File
import kotlin.test.assertEquals

/** The Attendance tab's batches-today job, through its view model on a Room database in a temp file. */
class AttendanceTabTest {
    private val file = File.createTempFile("att-tab", ".db")
    private lateinit var db: LocalDatabase

    @BeforeEach
    fun start() {
        // Koin supplies analytics, crash reporting and a Navigator. A second startKoin while one
        // is running throws, so stop must call stopKoin for the next test.
        startKoin {
            modules(module {
                single<FirebaseAnalyticsService> { DesktopFirebaseAnalyticsService() }
                single<FirebaseCrashlyticsService> { DesktopFirebaseCrashlyticsService() }
                single { Navigator() }
            })
        }
        // The database opens at the temp file's path with the bundled SQLite driver, and its
        // queries run on Dispatchers.IO.
        db = Room.databaseBuilder<LocalDatabase>(name = file.absolutePath)
            .setDriver(BundledSQLiteDriver()).setQueryCoroutineContext(Dispatchers.IO).build()
    }

    @AfterEach
    fun stop() {
        // The database is closed before its file is deleted. The test has already cancelled the
        // view model's job, so nothing queries the database after it closes.
        db.close()
        stopKoin()
        file.delete()
    }

    @Test
    fun `batches today show their marks and the day's tally`() = runBlocking {
        val today = newLocalDate()
        val dao = db.databaseDao()
        dao.upsertBatch(listOf(
            BatchEntity(1, 0, "Maths", ActiveCloseStatus.Active, lastModified = 0),
            BatchEntity(2, 0, "Closed", ActiveCloseStatus.InActive, lastModified = 0),
        ))
        dao.upsertBatchStudentRelation((1..3).map {
            BatchStudentRelationEntity(it, 1, it, today.minus(DatePeriod(days = 10)), lastModified = 0)
        })
        // Two marks dated today, one Present and one Absent, give the present and absent counts of
        // 1 checked below.
        dao.upsertAttendance(listOf(
            AttendanceEntity(1, 1, 1, 1, StudentAttendanceStatus.Present, today, 0),
            AttendanceEntity(2, 2, 2, 1, StudentAttendanceStatus.Absent, today, 0),
        ))
        // An empty Properties object keeps these preferences in memory, so nothing is written to
        // disk or carried between runs.
        val sharePref = SharePref(PropertiesSettings(java.util.Properties()))
        sharePref.currentUser = User.AdminUser(
            Admin(1, "Owner", "o@example.com", "uid", null, today, today, 50, null, "INST", "", null, null, null, null),
        )
        val vm = AttendanceTabViewModel(AttendanceRepository(db, sharePref), Navigator(), sharePref)
        val state = withTimeout(10_000) { vm.uiState.first { !it.isLoading && it.markedPerDay.isNotEmpty() } }
        // Its watch on the database stops before the database closes.
        vm.viewModelScope.coroutineContext.job.cancelAndJoin()

        assertEquals(listOf("Maths"), state.batches.map { it.name })
        val summary = state.summary
        // meeting is 1 because the InActive batch is left out. marked is 1 because Maths has marks
        // today, and present and absent each count one of the two marks.
        assertEquals(1, summary.meeting)
        assertEquals(1, summary.marked)
        assertEquals(1, summary.present)
        assertEquals(1, summary.absent)
        assertEquals(DayMark.All, state.markOf(today))
    }
}
