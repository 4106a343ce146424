package ui.studentApp

import androidx.compose.ui.ImageComposeScene
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.savedstate.SavedState
import androidx.savedstate.savedState
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.russhwolf.settings.Settings
import data.domain.model.Batch
import data.domain.model.BatchStudentRelation
import data.domain.model.Student
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.network.DataState
import data.network.Status
import database.LocalDatabase
import di.platFormModule
import di.sharedModule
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
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import kotlinx.serialization.json.Json
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.ResourceEnvironment
import org.jetbrains.compose.resources.rememberResourceEnvironment
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.koin.mp.KoinPlatform
import repository.NetworkRepositoryImpl
import repository.StartUpRepository
import repository.StartUpRepositoryImpl
import standin.StandIn
import ui.startUp.loadingScreen.LoadingViewModel
import ui.studentApp.login.StudentLoginViewModel
import utils.InMemorySettings
import utils.SharePref
import utils.newLocalDate
import java.io.File
import kotlin.reflect.KFunction
import kotlin.test.assertEquals

/**
 * An institute on the stand-in with one batch and one student in it, written through its owner's
 * repositories; then the student (by institute code) or the owner signs in to the app's own Koin
 * container (its database and settings in memory) and syncs, as the app does after its sign-in screens.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SchoolApp(dataFile: File? = null) : AutoCloseable {
    val server = StandIn.start(dataFile = dataFile).also { System.setProperty("standin.url", it.url) }
    val client = HttpClient(OkHttp) {
        defaultRequest {
            url { takeFrom("${server.url}/backend.example/lorriza/v5/") }
            contentType(ContentType.Application.Json)
        }
        install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; isLenient = true }) }
    }
    val ownerPref = SharePref(InMemorySettings())
    val ownerDb = database()
    val owner = NetworkRepositoryImpl(ownerDb, client, ownerPref)
    val db = database()
    val today = newLocalDate()
    var batchId = 0
    var studentId = 0
    var relationId = 0

    companion object {
        /**
         * The strings' environment as the screens have it, taken inside a composition: outside one the
         * library reads the screen's resolution, which a headless run has not, and the view models'
         * messages (getString) would fail. Handed to the library's environment hook once.
         */
        private val environment: ResourceEnvironment by lazy {
            lateinit var env: ResourceEnvironment
            ImageComposeScene(1, 1) { env = rememberResourceEnvironment() }.apply { render(); close() }
            env
        }

        private fun headlessEnvironment(): ResourceEnvironment = environment

        init {
            Class.forName("org.jetbrains.compose.resources.ResourceEnvironmentKt")
                .getMethod("setGetResourceEnvironment", KFunction::class.java).invoke(null, ::headlessEnvironment)
        }
    }

    init {
        Dispatchers.setMain(Dispatchers.Default.limitedParallelism(1))
        startKoin {
            modules(sharedModule, platFormModule, module {
                single<LocalDatabase> { db }
                single<Settings> { InMemorySettings() }
            })
        }
    }

    val pref: SharePref get() = KoinPlatform.getKoin().get()
    val navigator: Navigator get() = KoinPlatform.getKoin().get()

    /** A view model (or repository) as the route's wrapper takes it from Koin, with the route's saved state when given. */
    inline fun <reified T : Any> get(vararg params: Any): T =
        KoinPlatform.getKoin().get<T> { parametersOf(*params) }.also { if (it is ViewModel) running(it) }

    private val viewModels = mutableListOf<ViewModel>()

    /** [viewModel], whose work [close] stops and waits for before it shuts the databases under it. */
    fun <T : ViewModel> running(viewModel: T): T = viewModel.also { viewModels += it }

    private fun database(): LocalDatabase =
        Room.inMemoryDatabaseBuilder<LocalDatabase>().setDriver(BundledSQLiteDriver()).setQueryCoroutineContext(Dispatchers.IO).build()

    private var email = ""

    /** The owner signs the institute up and adds the batch "Class 10" with the student Asha in it, whose key is "asha-key". */
    suspend fun open(email: String = "owner@school.example") {
        this.email = email
        val startUp = StartUpRepositoryImpl(client, ownerPref, owner, ownerDb)
        assertEquals(Status.SUCCESS, startUp.signUpAdmin("Bright Academy", "Owner", "9000000000", email, "secret", "school").settled().status)
        batchId = owner.upsert(Batch(null, 0, "Class 10", ActiveCloseStatus.Active, lastModified = 0)).settled().data!!.id
        studentId = owner.upsert(Student(
            studentId = null, pic = null, name = "Asha", father = "Father", mother = null, dob = null, gender = Gender.Female,
            mobileW = "9000000001", mobileT = "9000000001", address = null, aadharNumber = null, caste = null,
            schoolName = null, rollNumber = 1, standard = null, status = ActiveCloseStatus.Active,
            password = "asha-key", lastModified = 0L,
        )).settled().data!!.id
        relationId = owner.upsert(BatchStudentRelation(null, batchId, studentId, today.minus(DatePeriod(months = 1)), null, lastModified = 0))
            .settled().data!!.id
    }

    /** The student signs in with the institute's code and their key, and the loading screen syncs; answers the route it leaves for. */
    suspend fun signIn(instituteCode: String = ownerPref.instituteCode!!): String {
        val login = get<StudentLoginViewModel>()
        login.interActor.updateInstituteCode(instituteCode)
        login.uiState.until { it.foundedInstitute.isNotEmpty() }
        login.interActor.updatePassword("asha-key")
        login.interActor.login()
        nextRoute()
        get<LoadingViewModel>()
        return nextRoute()
    }

    /** The next place the app navigates to: a route with its arguments, or the command (Back). */
    /** The owner signs in to the app with their e-mail, and the loading screen syncs; answers the route it leaves for. */
    suspend fun signInOwner(): String {
        assertEquals(Status.SUCCESS, KoinPlatform.getKoin().get<StartUpRepository>().signInAdmin(email, "secret").settled().status)
        get<LoadingViewModel>()
        return nextRoute()
    }

    /** The saved state a route's screen gets from a `route?json=…` navigation. */
    fun routeState(route: String): SavedState = savedState { putString("json", route.substringAfter("?json=")) }

    suspend fun nextRoute(): String = withTimeout(20_000) { navigator.navigation.first() }.command
        .let { (it as? NavigationCommand.RouteCommand)?.routeWithArgs ?: it.toString() }

    override fun close() {
        runBlocking { viewModels.forEach { it.viewModelScope.coroutineContext.job.cancelAndJoin() } }
        stopKoin()
        Dispatchers.resetMain()
        client.close()
        db.close()
        ownerDb.close()
        server.stop()
        System.clearProperty("standin.url")
    }
}

suspend fun <T> Flow<DataState<T>>.settled(): DataState<T> = withTimeout(20_000) { first { it.status != Status.LOADING } }

suspend fun <T> StateFlow<T>.until(check: (T) -> Boolean): T = withTimeout(20_000) { first(check) }
