/*
 * Click handler for an image cell: it toggles selection while selecting, and otherwise opens the
 * viewer.
 */
package ui.gallery.albumDetail

import data.domain.model.GalleryImage

internal class ToggleOrOpenImageAction(
    private val selecting: Boolean,
    private val interActor: AlbumDetailInterActor,
    private val image: GalleryImage,
    private val uiState: AlbumDetailUiState,
) : () -> Unit {
    override fun invoke() {
        if (selecting) {
            interActor.toggleSelect(image.imageId)
        } else {
            // The viewer position is the image's index in the state's image list, which is -1 if
            // the image is absent.
            interActor.openImageViewer(uiState.images.indexOf(image))
        }
    }
}
