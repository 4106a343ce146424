/*
 * Actions the gallery screen sends: go back, or open an album by id.
 */
package ui.studentApp.gallery

interface StudentGalleryInterActor {
    fun backPress()
    fun navigateToAlbum(albumId: Int)
}
