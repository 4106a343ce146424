/*
 * Lists the album detail screen's actions: going back and opening or closing the image viewer.
 */
package ui.studentApp.gallery

interface StudentAlbumDetailInterActor {
    fun backPress()
    fun openImageViewer(index: Int)
    fun closeImageViewer()
}
