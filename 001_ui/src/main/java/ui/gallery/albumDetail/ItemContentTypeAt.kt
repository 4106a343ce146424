/*
 * Turns an item-based content-type function into an index-based one via the list.
 */
package ui.gallery.albumDetail

internal class ItemContentTypeAt(val contentType: (Any?) -> Any, val items: List<Any?>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
