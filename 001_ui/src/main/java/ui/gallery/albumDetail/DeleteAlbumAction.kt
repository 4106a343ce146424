/*
 * Sets the deleting flag before collecting the repository's delete flow; run suspends until that
 * flow completes.
 */
package ui.gallery.albumDetail

import kotlinx.coroutines.flow.update

internal class DeleteAlbumAction(private val viewModel: AlbumDetailViewModel) {

    suspend fun run() {
        viewModel._uiState.update { it.copy(isDeletingAlbum = true) }
        viewModel.galleryRepository.deleteAlbum(viewModel.albumId)
            .collect(DeleteAlbumResultCollector(viewModel))
    }
}
