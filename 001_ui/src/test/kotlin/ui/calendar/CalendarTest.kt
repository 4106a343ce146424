/*
 * Exercises the staff task and calendar view models against a Room database kept in a temp file,
 * with Koin started before each test and stopped after it. Each test writes rows straight through
 * the DAO and builds the view model with an admin signed into in-memory settings. It waits on
 * uiState until the rows show, drives the interactor, and checks the derived state. Every test
 * ends by cancelling the viewModelScope job so its collectors stop before stop() closes the
 * database. The save test wraps NetworkRepositoryImpl by delegation to capture the StaffTask that
 * upsert is given, without any network call.
 */
package ui.calendar

import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.russhwolf.settings.PropertiesSettings
import data.domain.model.Admin
import data.domain.model.StaffTask
import data.localDb.entity.CalendarEntryEntity
import data.localDb.entity.StaffTaskEntity
import data.localDb.enumPackage.CalendarEntryCategory
import data.localDb.enumPackage.CalendarEntryType
import data.localDb.enumPackage.StaffTaskStatus
import data.network.DataState
import data.network.UpsertData
import database.LocalDatabase
import io.ktor.client.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.plus
import navigation.Navigator
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import repository.NetworkRepository
import repository.NetworkRepositoryImpl
import service.DesktopFirebaseAnalyticsService
import service.DesktopFirebaseCrashlyticsService
import service.FirebaseAnalyticsService
import service.FirebaseCrashlyticsService
import ui.calendar.repository.CalendarRepositoryImpl
import ui.calendar.staffTask.StaffTaskViewModel
import utils.SharePref
import utils.User
import utils.newLocalDate
import java.io.File
import java.util.Properties
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The institute calendar (a holiday on the month grid and in the day's list) and the staff task list. */
class CalendarTest {
    /**
     * Each test instance gets its own temp file; Room opens its database at that path, and stop()
     * deletes it.
     */
    private val file = File.createTempFile("calendar", ".db")
    /**
     * lateinit because the database is built in start(); reading it before start() throws.
     */
    private lateinit var db: LocalDatabase

    @BeforeEach
    fun start() {
        // startKoin keeps one global application, and starting a second while one is running
        // throws, so stop() must call stopKoin after every test.
        startKoin {
            modules(module {
                single<FirebaseAnalyticsService> { DesktopFirebaseAnalyticsService() }
                single<FirebaseCrashlyticsService> { DesktopFirebaseCrashlyticsService() }
                single { Navigator() }
            })
        }
        // BundledSQLiteDriver ships its own SQLite, and queries run on Dispatchers.IO rather than
        // the test's runBlocking thread.
        db = Room.databaseBuilder<LocalDatabase>(name = file.absolutePath)
            .setDriver(BundledSQLiteDriver()).setQueryCoroutineContext(Dispatchers.IO).build()
    }

    @AfterEach
    fun stop() {
        // The database is closed before the file is deleted, and Koin is stopped so the next
        // test's startKoin can run.
        db.close()
        stopKoin()
        file.delete()
    }

    /**
     * PropertiesSettings over an empty Properties object keeps the session in memory, so nothing
     * written here outlasts the test.
     */
    private fun admin(): SharePref = SharePref(PropertiesSettings(Properties())).also {
        val today = newLocalDate()
        // The canAssign and canEdit checks in the tests expect this admin user to be the current
        // user.
        it.currentUser = User.AdminUser(
            Admin(1, "Owner", "o@example.com", "uid", null, today, today, 50, null, "INST", "", null, null, null, null),
        )
    }

    @Test
    fun `staff tasks list the pending first and filter by status`() = runBlocking {
        val today = newLocalDate()
        // Task 1 is done and due today; task 2 is pending and due two days later. The expected
        // order puts task 2 first, so pending sorts ahead of done even with a later date.
        db.databaseDao().upsertStaffTask(listOf(
            StaffTaskEntity(1, 3, null, "Report cards", null, today, StaffTaskStatus.Done, 1, 0),
            StaffTaskEntity(2, 3, null, "Call parents", null, today.plus(DatePeriod(days = 2)), StaffTaskStatus.Pending, null, 0),
        ))
        val sharePref = admin()
        val vm = StaffTaskViewModel(CalendarRepositoryImpl(db), NetworkRepositoryImpl(db, HttpClient(), sharePref), Navigator(), sharePref)
        // Waits until both upserted rows have reached the state, skipping earlier emissions that
        // hold fewer tasks.
        val state = withTimeout(10_000) { vm.uiState.first { it.tasks.size == 2 } }

        assertTrue(state.canAssign)
        assertEquals(listOf("Call parents", "Report cards"), state.filtered.map { it.task.title })
        vm.interActor.applyStatusFilter(StaffTaskStatus.Done)
        // uiState.value is read straight after the call, so the test expects the filter to update
        // the state synchronously.
        assertEquals(listOf(1), vm.uiState.value.filtered.map { it.task.staffTaskId })
        vm.interActor.applyStatusFilter(null)
        // With the status filter cleared by null, the lower-case query "call" still matches "Call
        // parents", so the search ignores case.
        vm.interActor.updateSearchQuery("call")
        assertEquals(listOf(2), vm.uiState.value.filtered.map { it.task.staffTaskId })
        // Cancelling the view model's job ends its database collectors before stop() closes the
        // database.
        vm.viewModelScope.coroutineContext.job.cancelAndJoin()
    }

    @Test
    fun `re-saving a done task from its form keeps when it was done`() = runBlocking<Unit> {
        val today = newLocalDate()
        db.databaseDao().upsertStaffTask(listOf(
            StaffTaskEntity(1, 3, null, "Report cards", null, today, StaffTaskStatus.Done, 1_700_000_000, 0),
        ))
        val sharePref = admin()
        val sent = mutableListOf<StaffTask>()
        // Every call except upsert(StaffTask) goes to the real repository; this override records
        // the task and answers success with the same id.
        val network = object : NetworkRepository by NetworkRepositoryImpl(db, HttpClient(), sharePref) {
            override fun upsert(staffTask: StaffTask): Flow<DataState<UpsertData>> {
                sent += staffTask
                return flowOf(DataState.success(UpsertData(staffTask.staffTaskId, 0)))
            }
        }
        val vm = StaffTaskViewModel(CalendarRepositoryImpl(db), network, Navigator(), sharePref)
        val item = withTimeout(10_000) { vm.uiState.first { it.tasks.size == 1 } }.tasks.single()

        // Opens the form on the stored task and changes only its title before saving.
        vm.interActor.editTask(item)
        vm.interActor.updateTitle("Report cards for term 1")
        vm.interActor.saveTask()
        // The dialog closing is taken as the sign that the save has finished, so sent is complete
        // by the time it is checked.
        withTimeout(10_000) { vm.uiState.first { !it.showTaskDialog } }
        vm.viewModelScope.coroutineContext.job.cancelAndJoin()
        // Exactly one upsert is expected, and its completedAt is still 1_700_000_000: re-saving
        // neither clears nor restamps the completion time.
        assertEquals(listOf(1_700_000_000L), sent.map { it.completedAt })
    }

    @Test
    fun `a holiday shows on the month grid and in the selected day's list`() = runBlocking {
        val today = newLocalDate()
        // One holiday, id 5, that starts and ends today, so it marks only today's cell.
        db.databaseDao().upsertCalendarEntry(listOf(
            CalendarEntryEntity(5, CalendarEntryType.HOLIDAY, "Founders day", null, CalendarEntryCategory.Festival,
                today, today, null, null, true, true, 0),
        ))
        val sharePref = admin()
        val vm = CalendarViewModel(CalendarRepositoryImpl(db), NetworkRepositoryImpl(db, HttpClient(), sharePref), Navigator(), sharePref)
        val state = withTimeout(10_000) { vm.uiState.first { !it.isLoading } }

        assertTrue(state.canEdit)
        // days is keyed by date; a missing day reads as null, which fails the check.
        assertTrue(state.days[today]?.isHoliday == true)
        // Before any tap, the listed entries are that one day's entries.
        assertEquals(listOf("Founders day"), state.listedEntries.map { it.title })
        // Tapping the selected day again clears the selection; the list then covers the month.
        vm.interActor.selectDate(today)
        assertEquals(null, vm.uiState.value.selectedDate)
        // After the selection is cleared the list covers the month, and id 5 is still the only
        // entry in it.
        assertEquals(listOf(5), vm.uiState.value.listedEntries.map { it.calendarEntryId })
        vm.viewModelScope.coroutineContext.job.cancelAndJoin()
    }
}
