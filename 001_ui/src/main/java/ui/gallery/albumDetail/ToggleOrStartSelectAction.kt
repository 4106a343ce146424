/*
 * Long-click handler for an image cell: it toggles the image while already selecting, and
 * otherwise starts selection mode with this image.
 */
package ui.gallery.albumDetail

import data.domain.model.GalleryImage

internal class ToggleOrStartSelectAction(
    private val selecting: Boolean,
    private val interActor: AlbumDetailInterActor,
    private val image: GalleryImage
) : () -> Unit {
    override fun invoke() {
        if (selecting) {
            interActor.toggleSelect(image.imageId)
        } else {
            interActor.startSelect(image.imageId)
        }
    }
}
