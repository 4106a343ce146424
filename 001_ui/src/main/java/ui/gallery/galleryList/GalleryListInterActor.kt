/*
 * Receives the gallery list's user actions: navigation, create-dialog input and album creation.
 */
package ui.gallery.galleryList

interface GalleryListInterActor {
    fun backPress()
    fun navigateToAlbum(albumId: Int)
    fun toggleCreateDialog()
    fun updateTitle(title: String)
    fun updateDesc(desc: String)
    fun createAlbum()
}
