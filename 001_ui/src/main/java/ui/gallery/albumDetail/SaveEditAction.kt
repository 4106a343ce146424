/*
 * Saves the edited album text: invoke sets isEditing, upserts through the repository and passes
 * every emitted state to SaveEditCollector.
 */
package ui.gallery.albumDetail

import data.domain.model.GalleryAlbum
import kotlinx.coroutines.flow.update

class SaveEditAction(
    private val viewModel: AlbumDetailViewModel,
    private val album: GalleryAlbum,
    private val state: AlbumDetailUiState
) {
    suspend operator fun invoke() {
        // Only SaveEditCollector clears isEditing, on SUCCESS or FAILURE.
        viewModel._uiState.update { it.copy(isEditing = true) }
        // The text comes from the state snapshot passed in, not the current _uiState, and a blank
        // description such as "  " becomes null.
        viewModel.galleryRepository.upsertAlbum(
            adminId = album.adminId,
            albumId = album.albumId,
            title = state.editTitle.trim(),
            description = state.editDesc.trim().takeIf { it.isNotEmpty() },
            coverImageId = album.coverImageId
        ).collect(SaveEditCollector(viewModel))
    }
}
