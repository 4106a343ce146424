/*
 * Holds one gallery album's state; album stays null until loaded, and selectedImageIndex is null
 * when no image is selected.
 */
package ui.studentApp.gallery

import data.domain.model.GalleryAlbum
import data.domain.model.GalleryImage

data class StudentAlbumDetailUiState(
    val isLoading: Boolean = true,
    val album: GalleryAlbum? = null,
    val images: List<GalleryImage> = emptyList(),
    val selectedImageIndex: Int? = null
)
