/*
 * Looks up items[index] and returns its contentType, like ItemContentTypeAt.
 */
package ui.calendar

class ItemContentTypeAtAlt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
