/*
 * Turns an item-based content type function into an index-based one via items[index].
 */
package ui.gallery.galleryList

class GalleryListItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
