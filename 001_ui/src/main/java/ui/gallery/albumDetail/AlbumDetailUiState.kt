/*
 * Immutable snapshot of the album detail screen; the defaults describe a screen still loading,
 * with no album, images, selection or open dialogs.
 */
package ui.gallery.albumDetail

import data.domain.model.GalleryAlbum
import data.domain.model.GalleryImage

data class AlbumDetailUiState(
    val isLoading: Boolean = true,
    val album: GalleryAlbum? = null,
    val images: List<GalleryImage> = emptyList(),
    val error: String? = null,

    val uploadingCount: Int = 0,

    val selected: Set<Int> = emptySet(),
    val askDeleteSelected: Boolean = false,
    val isDeleting: Boolean = false,

    // edit dialog
    val showEditDialog: Boolean = false,
    val editTitle: String = "",
    val editTitleError: String = "",
    val editDesc: String = "",
    val isEditing: Boolean = false,

    // delete album
    val askDeleteAlbum: Boolean = false,
    val isDeletingAlbum: Boolean = false,


    val selectedImageIndex: Int? = null,
)
