/*
 * Turns an item-based key function into an index-based one over the list.
 */
package ui.gallery.albumDetail

internal class ItemKeyAt(val key: (Any?) -> Any, val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
