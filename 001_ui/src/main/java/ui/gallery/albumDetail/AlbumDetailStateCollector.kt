/*
 * Writes each combined album and image list into the view model's UI state and clears the loading
 * flag, so the first emission ends loading.
 */
package ui.gallery.albumDetail

import data.domain.model.GalleryAlbum
import data.domain.model.GalleryImage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class AlbumDetailStateCollector(private val viewModel: AlbumDetailViewModel) :
    FlowCollector<Pair<GalleryAlbum?, List<GalleryImage>>> {

    override suspend fun emit(value: Pair<GalleryAlbum?, List<GalleryImage>>) {
        val (album, images) = value

        viewModel._uiState.update { it.copy(isLoading = false, album = album, images = images) }
    }
}
