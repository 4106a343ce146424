/*
 * Immutable state of the gallery list screen, starting as loading with no albums; image counts are
 * keyed by album id, and the create fields hold dialog input and progress.
 */
package ui.gallery.galleryList

import data.domain.model.GalleryAlbum

data class GalleryListUiState(
    val isLoading: Boolean = true,
    val albums: List<GalleryAlbum> = emptyList(),
    val imageCountMap: Map<Int, Int> = emptyMap(),
    val error: String? = null,
    val showCreateDialog: Boolean = false,
    val createDialogTitle: String = "",
    val createDialogTitleError: String = "",
    val createDialogDesc: String = "",
    val isCreating: Boolean = false,
)
