/*
 * Renders one album grid cell. It casts the item at the given index to an image and reads the
 * shared UI state to tell whether that image is the cover or is selected. It then passes the cell
 * click and long-click actions, both built around the interactor.
 */
package ui.gallery.albumDetail

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import data.domain.model.GalleryImage

internal class AlbumImageItem(
    private val items: List<Any?>,
    private val uiState: AlbumDetailUiState,
    private val selecting: Boolean,
    private val interActor: AlbumDetailInterActor,
    private val canSelect: Boolean,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) = with(scope) {
        // The cast throws unless the item at this index is an image, so only image indices may be
        // routed here.
        val image = items[index] as GalleryImage
        val isCover = image.fileId == uiState.album?.coverImageId
        val isSelected = uiState.selected.contains(image.imageId)
        ImageCell(
            image = image,
            isCover = isCover,
            selecting = selecting,
            isSelected = isSelected,
            onClick = remember(selecting, interActor, image, uiState) {
                ToggleOrOpenImageAction(selecting, interActor, image, uiState)
            },
            // Long click is only offered when images in this album can be selected
            onLongClick = if (canSelect)
                remember(selecting, interActor, image) {
                    ToggleOrStartSelectAction(selecting, interActor, image)
                }
            else null,
        )
    }
}
