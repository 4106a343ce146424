/*
 * Looks up items[index] and returns its key, like ItemKeyAt.
 */
package ui.calendar

class ItemKeyAtAlt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
