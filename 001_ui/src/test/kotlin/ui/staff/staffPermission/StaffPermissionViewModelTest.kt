package ui.staff.staffPermission

import androidx.room.Room
import androidx.savedstate.savedState
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import data.domain.model.Staff
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import data.network.Status
import database.LocalDatabase
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import navigation.Navigator
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import repository.NetworkRepositoryImpl
import repository.StartUpRepositoryImpl
import service.FirebaseAnalyticsService
import service.FirebaseCrashlyticsService
import service.createFirebaseAnalyticsService
import service.createFirebaseCrashlyticsService
import standin.StandIn
import ui.batch.repository.BatchRepositoryImpl
import ui.staff.repository.StaffRepositoryImpl
import ui.staff.staffPermission.model.PermissionPreset
import ui.staff.staffPermission.model.PermissionRules
import utils.InMemorySettings
import utils.SharePref
import utils.newLocalDate
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The owner gives a new staff member a preset of permissions, saved on the stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
class StaffPermissionViewModelTest {
    private val server = StandIn.start().also { System.setProperty("standin.url", it.url) }
    private val client = HttpClient(OkHttp) {
        defaultRequest {
            url { takeFrom("${server.url}/backend.example/lorriza/v5/") }
            contentType(ContentType.Application.Json)
        }
        install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; isLenient = true }) }
    }
    private val db = Room.inMemoryDatabaseBuilder<LocalDatabase>().setDriver(BundledSQLiteDriver()).build()
    private val navigator = Navigator()

    init {
        Dispatchers.setMain(Dispatchers.Default.limitedParallelism(1))
        startKoin {
            modules(module {
                single<FirebaseAnalyticsService> { createFirebaseAnalyticsService() }
                single<FirebaseCrashlyticsService> { createFirebaseCrashlyticsService() }
                single { navigator }
            })
        }
    }

    @AfterEach
    fun close() {
        stopKoin()
        Dispatchers.resetMain()
        db.close()
        client.close()
        server.stop()
        System.clearProperty("standin.url")
    }

    @Test
    fun `a preset is saved as the staff member's permissions`() = runBlocking {
        val pref = SharePref(InMemorySettings())
        val network = NetworkRepositoryImpl(db, client, pref)
        val signUp = StartUpRepositoryImpl(client, pref, network, db)
            .signUpAdmin("Bright Academy", "Owner", "9000000000", "perm@school.example", "secret", "school")
            .first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)
        val staffId = network.upsert(Staff(
            null, "Ravi Kumar", null, "9876543210", "9876543210", null, Gender.Male, "Teacher", SalaryType.Monthly, 0.0,
            newLocalDate(), null, null, ActiveCloseStatus.Active, "1234", 0L,
        )).first { it.status != Status.LOADING }.data!!.id!!
        val staffRepository = StaffRepositoryImpl(db, network)
        val viewModel = StaffPermissionViewModel(
            savedState { putString("json", "{\"staffId\":$staffId}") },
            BatchRepositoryImpl(db, pref, network), network, staffRepository, navigator, pref,
        )
        val actor = viewModel.interActor
        withTimeout(10_000) { viewModel.uiState.first { it.loaded && it.staffName == "Ravi Kumar" } }

        actor.applyPreset(PermissionPreset.Teacher)
        // With an unsaved change, back asks before leaving instead of going back.
        actor.backPress()
        assertTrue(viewModel.uiState.value.askLeave)
        actor.savePermissions()

        // The saved baseline moves to what was sent (the success toast after it needs a screen).
        withTimeout(10_000) { viewModel.uiState.first { !it.isSaving && !it.changed && it.saveError == null } }
        val stored = withTimeout(10_000) { staffRepository.collectStaffPermission(staffId).first { it != null } }!!
        assertEquals(PermissionPreset.Teacher, PermissionRules.matching(stored.permissions))
    }
}
