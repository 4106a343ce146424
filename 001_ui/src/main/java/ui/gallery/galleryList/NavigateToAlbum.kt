/*
 * No-argument click callback that asks the interactor to open the captured album by its id.
 */
package ui.gallery.galleryList

import data.domain.model.GalleryAlbum

internal class NavigateToAlbum(
    private val interActor: GalleryListInterActor,
    private val album: GalleryAlbum,
) : Function0<Unit> {
    override fun invoke() {
        this.interActor.navigateToAlbum(album.albumId)
    }
}
