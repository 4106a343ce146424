package ui.calendar

import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.russhwolf.settings.PropertiesSettings
import data.domain.model.Admin
import data.localDb.entity.CalendarEntryEntity
import data.localDb.enumPackage.CalendarEntryCategory
import data.localDb.enumPackage.CalendarEntryType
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
import repository.NetworkRepositoryImpl
import service.DesktopFirebaseAnalyticsService
import service.DesktopFirebaseCrashlyticsService
import service.FirebaseAnalyticsService
import service.FirebaseCrashlyticsService
import ui.calendar.repository.CalendarRepositoryImpl
import utils.SharePref
import utils.User
import utils.newLocalDate
import java.io.File
import java.util.Properties
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The institute calendar: a holiday stored for today shows on the month grid and in the day's list. */
class CalendarTest {
    private val file = File.createTempFile("calendar", ".db")
    private lateinit var db: LocalDatabase

    @BeforeEach
    fun start() {
        startKoin {
            modules(module {
                single<FirebaseAnalyticsService> { DesktopFirebaseAnalyticsService() }
                single<FirebaseCrashlyticsService> { DesktopFirebaseCrashlyticsService() }
                single { Navigator() }
            })
        }
        db = Room.databaseBuilder<LocalDatabase>(name = file.absolutePath)
            .setDriver(BundledSQLiteDriver()).setQueryCoroutineContext(Dispatchers.IO).build()
    }

    @AfterEach
    fun stop() {
        db.close()
        stopKoin()
        file.delete()
    }

    @Test
    fun `a holiday shows on the month grid and in the selected day's list`() = runBlocking {
        val today = newLocalDate()
        db.databaseDao().upsertCalendarEntry(listOf(
            CalendarEntryEntity(5, CalendarEntryType.HOLIDAY, "Founders day", null, CalendarEntryCategory.Festival,
                today, today, null, null, true, true, 0),
        ))
        val sharePref = SharePref(PropertiesSettings(Properties()))
        sharePref.currentUser = User.AdminUser(
            Admin(1, "Owner", "o@example.com", "uid", null, today, today, 50, null, "INST", "", null, null, null, null),
        )
        val vm = CalendarViewModel(CalendarRepositoryImpl(db), NetworkRepositoryImpl(db, HttpClient(), sharePref), Navigator(), sharePref)
        val state = withTimeout(10_000) { vm.uiState.first { !it.isLoading } }

        assertTrue(state.canEdit)
        assertTrue(state.days[today]?.isHoliday == true)
        assertEquals(listOf("Founders day"), state.listedEntries.map { it.title })
        // Tapping the selected day again clears the selection; the list then covers the month.
        vm.interActor.selectDate(today)
        assertEquals(null, vm.uiState.value.selectedDate)
        assertEquals(listOf(5), vm.uiState.value.listedEntries.map { it.calendarEntryId })
    }
}
