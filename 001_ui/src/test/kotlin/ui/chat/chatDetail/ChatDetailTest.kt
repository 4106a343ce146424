package ui.chat.chatDetail

import androidx.room.Room
import androidx.savedstate.savedState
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
import repository.ChatRepositoryImpl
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
import kotlin.test.assertNull

/** The conversation job of an admin signed up on the stand-in: a typed reply is sent into the conversation. */
@OptIn(ExperimentalCoroutinesApi::class)
class ChatDetailTest {
    private val server = StandIn.start().also { System.setProperty("standin.url", it.url) }
    private val client = HttpClient(OkHttp) {
        defaultRequest {
            url { takeFrom("${server.url}/backend.example/lorriza/v5/") }
            contentType(ContentType.Application.Json)
        }
        install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; isLenient = true }) }
    }
    private val db = Room.inMemoryDatabaseBuilder<LocalDatabase>().setDriver(BundledSQLiteDriver()).build()
    private val sharePref = SharePref(InMemorySettings())
    private val network = NetworkRepositoryImpl(db, client, sharePref)

    init {
        Dispatchers.setMain(Dispatchers.Default.limitedParallelism(1))
        startKoin {
            modules(module {
                single<FirebaseAnalyticsService> { createFirebaseAnalyticsService() }
                single<FirebaseCrashlyticsService> { createFirebaseCrashlyticsService() }
            })
        }
        runBlocking {
            val signUp = StartUpRepositoryImpl(client, sharePref, network, db)
                .signUpAdmin("Bright Academy", "Owner", "9000000000", "chat@school.example", "secret", "school")
                .first { it.status != Status.LOADING }
            assertEquals(Status.SUCCESS, signUp.status, signUp.message)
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
    fun `a typed message is sent as the admin's own message, and one not yet on the server cannot be quoted`() = runBlocking {
        val viewModel = ChatDetailViewModel(
            ChatRepositoryImpl(client, sharePref, db, network), db, Navigator(), sharePref,
            savedState { putString("json", """{"conversationId":"7","otherUserName":"Asha"}""") },
        )
        assertEquals("Asha", viewModel.uiState.value.otherUserName)
        viewModel.interActor.onMessageTextChanged("  Hello class  ")
        viewModel.interActor.onSendMessage()
        val first = withTimeout(10_000) { viewModel.uiState.first { it.messages.isNotEmpty() } }.messages.single()
        assertEquals("Hello class", first.textContent)
        assertEquals(true, viewModel.isOwnMessage(first))

        viewModel.interActor.onReplyToMessage(first.messageId)
        assertNull(viewModel.uiState.value.replyingTo)
    }
}
