package ui.fee.feeList

import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import data.domain.model.FeeCategory
import data.localDb.enumPackage.FeeType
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
import ui.settings.settingRepository.SettingRepositoryImpl
import utils.InMemorySettings
import utils.SharePref
import kotlin.test.assertEquals

/** Fee kinds: one saved on the stand-in backend is listed, opened for editing and deleted from the list. */
@OptIn(ExperimentalCoroutinesApi::class)
class FeeCategoryListViewModelTest {
    private val server = StandIn.start().also { System.setProperty("standin.url", it.url) }
    private val client = HttpClient(OkHttp) {
        defaultRequest {
            url { takeFrom("${server.url}/backend.example/lorriza/v5/") }
            contentType(ContentType.Application.Json)
        }
        install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; isLenient = true }) }
    }
    private val db = Room.inMemoryDatabaseBuilder<LocalDatabase>().setDriver(BundledSQLiteDriver())
        .setQueryCoroutineContext(Dispatchers.IO).build()
    private val pref = SharePref(InMemorySettings())
    private val network = NetworkRepositoryImpl(db, client, pref)

    init {
        Dispatchers.setMain(Dispatchers.Default.limitedParallelism(1))
        startKoin {
            modules(module {
                single<FirebaseAnalyticsService> { createFirebaseAnalyticsService() }
                single<FirebaseCrashlyticsService> { createFirebaseCrashlyticsService() }
            })
        }
    }

    @AfterEach
    fun tearDown() {
        stopKoin()
        Dispatchers.resetMain()
        db.close()
        client.close()
        server.stop()
        System.clearProperty("standin.url")
    }

    @Test
    fun savedKindIsListedEditedAndDeleted() = runBlocking {
        val startUp = StartUpRepositoryImpl(client, pref, network, db)
        val signUp = startUp.signUpAdmin("Fee School", "Owner", "9000000000", "fees@example.com", "secret", "school")
            .first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)

        // Saved the way the add dialog's save does (its checks read string resources, which a
        // headless run cannot load), then listed and deleted through the screen's view model.
        val saved = network.upsert(FeeCategory(null, "Tuition", FeeType.Monthly, 1500.0, null)).first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, saved.status, saved.message)
        val viewModel = FeeCategoryListViewModel(SettingRepositoryImpl(db), Navigator(), network, pref)
        val listed = withTimeout(10_000) { viewModel.uiState.first { s -> s.feeList.any { it.feeCategoryName == "Tuition" } } }
        val tuition = listed.feeList.single { it.feeCategoryName == "Tuition" }
        assertEquals(1500.0, tuition.defaultAmount)

        // Editing opens the dialog on the kind's own values.
        viewModel.interActor.editFeeCategory(tuition)
        val dialog = viewModel.uiState.value.addFeeCategoryDialogUiState!!
        assertEquals("Tuition" to "1500.0", dialog.categoryName to dialog.categoryAmount)
        viewModel.addFeeCategoryDialogInterActor.dismiss()

        // A kind that no student uses can be deleted.
        viewModel.interActor.showDeleteFeeCategoryDialog(tuition.feeCategoryId)
        withTimeout(5_000) { viewModel.uiState.first { it.deleteFeeCategoryId == tuition.feeCategoryId } }
        viewModel.interActor.deleteFeeCategory()
        withTimeout(10_000) { viewModel.uiState.first { s -> s.feeList.none { it.feeCategoryName == "Tuition" } } }
        Unit
    }
}
