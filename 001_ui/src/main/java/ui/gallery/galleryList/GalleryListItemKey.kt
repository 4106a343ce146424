/*
 * Turns an item-based key function into an index-based one via items[index].
 */
package ui.gallery.galleryList

class GalleryListItemKey(
    private val key: (Any?) -> Any,
    private val items: List<*>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
