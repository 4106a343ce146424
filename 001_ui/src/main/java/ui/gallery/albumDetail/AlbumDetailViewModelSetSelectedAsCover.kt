/*
 * Sets a new cover on an album by sending all of the album's current fields back through the
 * gallery repository's upsert, with only the cover id replaced. Each status the upsert flow emits
 * is handled: success and failure each record a tracking event and show a toast, while loading
 * does nothing.
 */
package ui.gallery.albumDetail

import data.domain.model.GalleryAlbum
import data.network.Status
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_cover_updated
import lorriza.composeapp.generated.resources.misc_failed_set_cover

/**
 * Saves [fileId] as the cover of [album] and reports the outcome with a toast.
 */
suspend fun AlbumDetailViewModel.setSelectedAsCover(album: GalleryAlbum, fileId: String) {
    // Title, description and ids are copied from the passed album, so any outdated values in it
    // are written back along with the new cover.
    galleryRepository.upsertAlbum(
        adminId = album.adminId,
        albumId = album.albumId,
        title = album.title,
        description = album.description,
        coverFileId = fileId
    ).collect { result ->
        when (result.status) {
            Status.SUCCESS -> {
                track("ui2_album_set_cover_done")
                Toast.show(
                    ToastData(
                        message = getString(Res.string.misc_cover_updated),
                        type = ToastType.Success
                    )
                )
            }

            Status.FAILURE -> {
                track("ui2_album_set_cover_failed")
                Toast.show(
                    ToastData(
                        message = result.message
                            ?: getString(Res.string.misc_failed_set_cover),
                        type = ToastType.Error
                    )
                )
            }

            // Loading emissions give no feedback here.
            Status.LOADING -> {}
        }
    }
}
