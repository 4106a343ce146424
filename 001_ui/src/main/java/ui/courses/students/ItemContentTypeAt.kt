/*
 * Turns an index into the content type of the item at that position in items; an out-of-range
 * index throws.
 */
package ui.courses.students

internal class ItemContentTypeAt(private val contentType: (Any?) -> Any, private val items: List<Any?>) :
    (Int) -> Any {
    override operator fun invoke(index: Int) = contentType(items[index])
}
