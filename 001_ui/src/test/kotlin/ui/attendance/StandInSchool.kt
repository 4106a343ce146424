package ui.attendance

import data.network.Status
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import repository.NetworkRepositoryImpl
import repository.StartUpRepositoryImpl
import standin.StandIn
import ui.fee.FeeSchool
import kotlin.test.assertEquals

/** [FeeSchool] signed up as a new institute on the stand-in backend, with the app's backend client pointed at it. */
class StandInSchool(email: String) : AutoCloseable {
    val school = FeeSchool()
    private val server = StandIn.start().also { System.setProperty("standin.url", it.url) }
    val client = HttpClient(OkHttp) {
        defaultRequest {
            url { takeFrom("${server.url}/backend.example/lorriza/v5/") }
            contentType(ContentType.Application.Json)
        }
        install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; isLenient = true }) }
    }
    val network = NetworkRepositoryImpl(school.db, client, school.sharePref)

    init {
        val signUp = runBlocking {
            StartUpRepositoryImpl(client, school.sharePref, network, school.db)
                .signUpAdmin("Bright Academy", "Owner", "9000000000", email, "secret", "school")
                .first { it.status != Status.LOADING }
        }
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)
    }

    override fun close() {
        client.close()
        server.stop()
        System.clearProperty("standin.url")
        school.close()
    }
}
