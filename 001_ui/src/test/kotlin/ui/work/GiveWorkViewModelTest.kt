package ui.work

import androidx.room.Room
import androidx.savedstate.savedState
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import data.localDb.entity.BatchEntity
import data.localDb.entity.BatchStudentRelationEntity
import data.localDb.entity.StudentEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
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
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import kotlinx.datetime.plus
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
import service.FirebaseNotificationServiceImpl
import service.createFirebaseAnalyticsService
import service.createFirebaseCrashlyticsService
import standin.StandIn
import ui.classwork.repository.ClassWorkRepositoryImpl
import ui.home.repository.HomeRepository
import ui.homework.repository.HomeWorkRepositoryImpl
import utils.InMemorySettings
import utils.SharePref
import utils.newLocalDate
import kotlin.test.assertEquals

/** Giving a batch homework due tomorrow, on the stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
class GiveWorkViewModelTest {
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

    private fun student(id: Int, name: String) = StudentEntity(
        studentId = id, pic = null, name = name, father = "", mother = null, dob = null, gender = Gender.Male,
        mobileW = "", mobileT = "", address = null, aadharNumber = null, caste = null, schoolName = null,
        rollNumber = id, standard = null, status = ActiveCloseStatus.Active, password = "", lastModified = 0,
    )

    @Test
    fun `homework given to a batch is stored due tomorrow`() = runBlocking {
        val pref = SharePref(InMemorySettings())
        val network = NetworkRepositoryImpl(db, client, pref)
        val signUp = StartUpRepositoryImpl(client, pref, network, db)
            .signUpAdmin("Bright Academy", "Owner", "9000000000", "work@school.example", "secret", "school")
            .first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)
        val today = newLocalDate()
        val dao = db.databaseDao()
        dao.upsertStudent(listOf(student(1, "Asha"), student(2, "Ravi")))
        dao.upsertBatch(listOf(BatchEntity(10, 0, "Class 10", ActiveCloseStatus.Active, lastModified = 0)))
        dao.upsertBatchStudentRelation(listOf(
            BatchStudentRelationEntity(100, 10, 1, today.minus(DatePeriod(months = 2)), lastModified = 0),
            BatchStudentRelationEntity(200, 10, 2, today.minus(DatePeriod(months = 2)), lastModified = 0),
        ))

        val viewModel = GiveWorkViewModel(
            savedState { putString("json", "{\"batchId\":10}") }, HomeRepository(db, pref), network, navigator, pref,
            FirebaseNotificationServiceImpl(client, pref), HomeWorkRepositoryImpl(db), ClassWorkRepositoryImpl(db),
        )
        val actor = viewModel.interActor
        withTimeout(10_000) { viewModel.uiState.first { s -> s.batches.any { it.batchId == 10 } } }
        if (10 !in viewModel.uiState.value.selectedBatchIds) actor.toggleBatch(10)
        actor.setKind(WorkKind.Homework)
        actor.setText("Solve page 40")
        actor.setDue(DueChoice.Tomorrow)
        actor.save()

        val saved = withTimeout(10_000) { viewModel.uiState.first { it.saved != null } }.saved!!
        assertEquals(listOf("Class 10"), saved.batchNames)
        assertEquals(2, saved.students)
        // The stand-in's reply brings the given homework into the database, due tomorrow.
        val given = withTimeout(10_000) { HomeWorkRepositoryImpl(db).collectHomeWorkList(today, today, null).first { it.isNotEmpty() } }.single()
        assertEquals("Solve page 40", given.homeWorkInfo)
        assertEquals(10, given.batchId)
        assertEquals(today.plus(DatePeriod(days = 1)), given.dueDate)
    }
}
