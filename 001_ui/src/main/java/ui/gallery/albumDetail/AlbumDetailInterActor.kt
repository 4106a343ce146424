/*
 * Declares the actions an album detail screen can trigger: uploading images as raw bytes,
 * selecting images, confirming deletes, editing the album's title and description, and opening or
 * closing an image viewer.
 */
package ui.gallery.albumDetail

interface AlbumDetailInterActor {
    fun backPress()

    fun uploadImages(byteArrays: List<ByteArray>)

    fun startSelect(imageId: Int)
    fun toggleSelect(imageId: Int)
    fun clearSelection()

    fun askDeleteSelected(show: Boolean)
    fun deleteSelected()

    fun setSelectedAsCover()


    fun openEdit(open: Boolean)
    fun updateEditTitle(title: String)
    fun updateEditDesc(desc: String)
    fun saveEdit()

    fun askDeleteAlbum(show: Boolean)
    fun deleteAlbum()

    fun openImageViewer(index: Int)
    fun closeImageViewer()
}
