/*
 * Turns an index into the key computed from the item at that position in items.
 */
package ui.courses.students

internal class ItemKeyAt(private val key: (Any?) -> Any, private val items: List<Any?>) :
    (Int) -> Any {
    override operator fun invoke(index: Int) = key(items[index])
}
