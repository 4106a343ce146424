package ui.gallery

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
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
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
import repository.GalleryRepositoryImpl
import repository.NetworkRepositoryImpl
import repository.StartUpRepositoryImpl
import service.FirebaseAnalyticsService
import service.FirebaseCrashlyticsService
import service.createFirebaseAnalyticsService
import service.createFirebaseCrashlyticsService
import standin.StandIn
import ui.gallery.albumDetail.AlbumDetailViewModel
import ui.gallery.galleryList.GalleryListViewModel
import utils.InMemorySettings
import utils.SharePref
import kotlin.test.assertEquals

/** The gallery jobs of an admin signed up on the stand-in: albums created from the list, photos added to an album. */
@OptIn(ExperimentalCoroutinesApi::class)
class GalleryTest {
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
    private val gallery = GalleryRepositoryImpl(db, client, sharePref)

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
                .signUpAdmin("Bright Academy", "Owner", "9000000000", "gallery@school.example", "secret", "school")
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

    private fun listViewModel() = GalleryListViewModel(Navigator(), sharePref, gallery)

    @Test
    fun `an album created from the list is stored and listed`() = runBlocking {
        val viewModel = listViewModel()
        viewModel.interActor.toggleCreateDialog()
        viewModel.interActor.updateTitle("  Sports day ")
        viewModel.interActor.createAlbum()
        val shown = withTimeout(10_000) { viewModel.uiState.first { it.albums.isNotEmpty() && !it.showCreateDialog } }
        val album = shown.albums.single()
        assertEquals("Sports day", album.title)
        assertEquals(null, album.description)
        assertEquals(0, shown.imageCountMap[album.albumId] ?: 0)
    }

    @Test
    fun `a photo added to an album is stored and becomes the cover`() = runBlocking {
        val created = gallery.upsertAlbum(sharePref.adminId!!, 0, "Annual day", null, null).first { it.status != Status.LOADING }
        val albumId = created.data!!.id
        val viewModel = AlbumDetailViewModel(
            savedState { putString("json", """{"albumId":$albumId}""") }, Navigator(), sharePref, gallery, network,
        )
        withTimeout(10_000) { viewModel.uiState.first { it.album != null } }
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        viewModel.interActor.uploadImages(listOf(png))
        val shown = withTimeout(10_000) { viewModel.uiState.first { it.images.isNotEmpty() && it.uploadingCount == 0 && it.album?.coverImageId != null } }
        assertEquals(shown.images.single().fileId, shown.album!!.coverImageId)
    }
}
