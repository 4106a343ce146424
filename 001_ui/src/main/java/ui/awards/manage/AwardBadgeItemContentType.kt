/*
 * Turns a per-item content-type lambda into an index lambda via items[index].
 */
package ui.awards.manage

internal class AwardBadgeItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
