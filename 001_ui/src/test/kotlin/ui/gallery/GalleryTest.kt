/*
 * Runs the gallery's list and album view models against the backend from StandInSchool, after init
 * signs an admin up. The list test opens the dialog, sets a title and creates, then waits for the
 * album to show. The album test creates an album through GalleryRepositoryImpl, opens
 * AlbumDetailViewModel on it, and uploads a small PNG. It then fetches the cover through the
 * client and compares the bytes.
 */
package ui.gallery

import androidx.savedstate.savedState
import data.network.Status
import io.ktor.client.request.get
import io.ktor.client.statement.readRawBytes
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.Navigator
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.GalleryRepositoryImpl
import repository.NetworkRepositoryImpl
import repository.StartUpRepositoryImpl
import ui.gallery.albumDetail.AlbumDetailViewModel
import ui.gallery.galleryList.GalleryListViewModel
import ui.student.StandInSchool
import utils.InMemorySettings
import utils.SharePref
import kotlin.test.assertEquals

/** The gallery jobs of an admin signed up on the stand-in: albums created from the list, photos added to an album. */
class GalleryTest {
    private val standIn = StandInSchool()
    private val client = standIn.client
    private val db = standIn.school.db
    /**
     * This test's own in-memory SharePref holds the session, which the sign-up in init fills.
     */
    private val sharePref = SharePref(InMemorySettings())
    private val network = NetworkRepositoryImpl(db, client, sharePref)
    private val gallery = GalleryRepositoryImpl(db, client, sharePref)

    /**
     * JUnit builds a new instance for each test, so every test signs up again on its own
     * StandInSchool.
     */
    init {
        runBlocking {
            val signUp = StartUpRepositoryImpl(client, sharePref, network, db)
                .signUpAdmin("Bright Academy", "Owner", "9000000000", "gallery@school.example", "secret", "school")
                .first { it.status != Status.LOADING }
            assertEquals(Status.SUCCESS, signUp.status, signUp.message)
        }
    }

    @AfterEach
    fun close() = standIn.close()

    private fun listViewModel() = standIn.running(GalleryListViewModel(Navigator(), sharePref, gallery))

    @Test
    fun `an album created from the list is stored and listed`() = runBlocking {
        val viewModel = listViewModel()
        viewModel.interActor.toggleCreateDialog()
        // The spaces around the title are dropped: the stored title is "Sports day".
        viewModel.interActor.updateTitle("  Sports day ")
        viewModel.interActor.createAlbum()
        // The dialog closing, as well as the album showing, marks the end of createAlbum.
        val shown = withTimeout(10_000) { viewModel.uiState.first { it.albums.isNotEmpty() && !it.showCreateDialog } }
        val album = shown.albums.single()
        assertEquals("Sports day", album.title)
        assertEquals(null, album.description)
        // A new album may have no entry in imageCountMap, so a missing count reads as 0.
        assertEquals(0, shown.imageCountMap[album.albumId] ?: 0)
    }

    @Test
    fun `a photo added to an album is stored and becomes the cover`() = runBlocking {
        // adminId comes from the session that the sign-up stored.
        val created = gallery.upsertAlbum(sharePref.adminId!!, 0, "Annual day", null, null).first { it.status != Status.LOADING }
        val albumId = created.data!!.id
        // The album id reaches the view model through saved state under "json", as navigation
        // would pass it.
        val viewModel = standIn.running(AlbumDetailViewModel(
            savedState { putString("json", """{"albumId":$albumId}""") }, Navigator(), sharePref, gallery, network,
        ))
        withTimeout(10_000) { viewModel.uiState.first { it.album != null } }
        // A 4 × 4 RGB image written out as PNG bytes, so the upload gets a small but valid photo.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        viewModel.interActor.uploadImages(listOf(png))
        // The upload finishes in steps, so the wait needs all three at once: an image listed, no
        // upload in progress and a cover set.
        val shown = withTimeout(10_000) { viewModel.uiState.first { it.images.isNotEmpty() && it.uploadingCount == 0 && it.album?.coverImageId != null } }
        // The one uploaded photo becomes the album's cover.
        assertEquals(shown.images.single().fileId, shown.album!!.coverImageId)
        // The tile, cover and viewer show the stored value as the photo's address on the file host.
        assertEquals(png.toList(), client.get(shown.album!!.coverImageId!!).readRawBytes().toList())
    }
}
