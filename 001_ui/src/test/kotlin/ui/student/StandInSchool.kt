package ui.student

import androidx.lifecycle.ViewModel
import androidx.savedstate.savedState
import data.network.DataState
import data.network.Status
import di.sharedModule
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import repository.NetworkRepositoryImpl
import repository.StartUpRepositoryImpl
import standin.StandIn
import ui.fee.FeeSchool
import kotlin.test.assertEquals

/** A [FeeSchool] whose network goes to the stand-in backend, as the app's client reaches it. */
class StandInSchool : AutoCloseable {
    val server = StandIn.start().also { System.setProperty("standin.url", it.url) }
    val school = FeeSchool()
    val client = HttpClient(OkHttp) {
        defaultRequest {
            url { takeFrom("${server.url}/backend.example/lorriza/v5/") }
            contentType(ContentType.Application.Json)
        }
        install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; isLenient = true }) }
    }
    val network = NetworkRepositoryImpl(school.db, client, school.sharePref)

    /** Signs a new institute up on the stand-in (a trial), then signs its admin in. */
    suspend fun signIn(email: String) {
        val startUp = StartUpRepositoryImpl(client, school.sharePref, network, school.db)
        val signUp = startUp.signUpAdmin("Bright Academy", "Owner", "9000000000", email, "secret", "school")
            .first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)
        school.sharePref.logout()
        assertEquals(Status.SUCCESS, startUp.signInAdmin(email, "secret").first { it.status != Status.LOADING }.status)
    }

    /** The app's own definitions (di/Modules.kt) over this school's database, session and navigator. */
    val app: Koin by lazy {
        loadKoinModules(listOf(sharedModule, module {
            single { school.db }
            single { school.sharePref }
            single { school.navigator }
        }))
        GlobalContext.get()
    }

    /** [T] as Koin builds it for a screen opened with the route's [json] arguments (a view model is [running]). */
    inline fun <reified T : Any> get(json: String = "{}"): T =
        app.get<T> { parametersOf(savedState { putString("json", json) }) }.also { if (it is ViewModel) running(it) }

    /** [viewModel], whose work [close] stops and waits for before it shuts the database under it. */
    fun <T : ViewModel> running(viewModel: T): T = school.running(viewModel)

    /** Waits for [call]'s final answer and gives its data, failing the test when the call fails. */
    suspend fun <T> saved(call: Flow<DataState<T>>): T & Any {
        val result = call.first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, result.status, result.message)
        return result.data!!
    }

    override fun close() {
        school.close()
        client.close()
        server.stop()
        System.clearProperty("standin.url")
    }
}
