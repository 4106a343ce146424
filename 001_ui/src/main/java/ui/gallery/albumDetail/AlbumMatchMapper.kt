/*
 * Finds the album whose ID matches the view model's albumId and pairs it with the unchanged image
 * list; no match gives null.
 */
package ui.gallery.albumDetail

import data.domain.model.GalleryAlbum
import data.domain.model.GalleryImage

internal class AlbumMatchMapper(private val viewModel: AlbumDetailViewModel) {

    fun pair(albums: List<GalleryAlbum>, images: List<GalleryImage>): Pair<GalleryAlbum?, List<GalleryImage>> {
        val match = albums.find { it.albumId == viewModel.albumId }

        return match to images
    }
}
