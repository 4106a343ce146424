package ui.exam.patterns

import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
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
import utils.InMemorySettings
import utils.SharePref
import kotlin.test.assertEquals

/** The marks patterns and grade bands of a signed-up institute, saved in its settings on the stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
class MarksPatternsViewModelTest {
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
    fun `a pattern and a grade scale are saved in the institute's settings`() = runBlocking {
        val pref = SharePref(InMemorySettings())
        val network = NetworkRepositoryImpl(db, client, pref)
        val signUp = StartUpRepositoryImpl(client, pref, network, db)
            .signUpAdmin("Bright Academy", "Owner", "9000000000", "marks@school.example", "secret", "school")
            .first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)
        val viewModel = MarksPatternsViewModel(network, navigator, pref)
        val actor = viewModel.interActor

        // A new pattern of two parts, saved into the institute's settings.
        actor.newPattern()
        actor.setName("Theory + Practical")
        actor.setPartName(0, "Theory"); actor.setPartMax(0, "70")
        actor.setPartName(1, "Practical"); actor.setPartMax(1, "30")
        actor.savePattern()
        val saved = withTimeout(10_000) { viewModel.uiState.first { it.editing == null && it.patterns.isNotEmpty() } }
        assertEquals(listOf("Theory" to 70.0, "Practical" to 30.0), saved.patterns.single().parts.map { it.name to it.maxMarks })
        assertEquals("Theory + Practical", pref.featureConfig?.patternsList()?.single()?.name)

        // The grade scale is replaced by three bands, saved highest first.
        val grades = viewModel.uiState.value.grades
        (grades.indices.reversed()).forEach { actor.removeGrade(it) }
        actor.addGrade(); actor.setGradeFrom(0, "50"); actor.setGradeLabel(0, "B")
        actor.addGrade(); actor.setGradeFrom(1, "90"); actor.setGradeLabel(1, "A")
        actor.addGrade(); actor.setGradeFrom(2, "0"); actor.setGradeLabel(2, "C")
        actor.saveGrades()
        val bands = withTimeout(10_000) { viewModel.uiState.first { !it.gradesChanged && it.grades.size == 3 } }
        assertEquals(listOf("A", "B", "C"), bands.grades.map { it.label })
        assertEquals(listOf(90.0, 50.0, 0.0), pref.featureConfig?.gradeScale?.map { it.minPercent })
    }
}
