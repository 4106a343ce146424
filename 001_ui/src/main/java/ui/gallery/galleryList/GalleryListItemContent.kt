/*
 * Renders one grid cell by index, pairing that album with its image count from the UI state and a
 * click handler that navigates to it.
 */
package ui.gallery.galleryList

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import data.domain.model.GalleryAlbum

class GalleryListItemContent(
    private val items: List<GalleryAlbum>,
    private val uiState: GalleryListUiState,
    private val interActor: GalleryListInterActor,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        val album = items[index]
        // Albums missing from the count map show 0 images.
        val imageCount = uiState.imageCountMap[album.albumId] ?: 0
        // Keyed on interactor and album, so the same handler is reused until either changes.
        val onClick = remember(interActor, album) {
            NavigateToAlbum(interActor, album)
        }
        AlbumTile(album, imageCount, onClick)
    }
}
