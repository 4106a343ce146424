/*
 * Turns a per-item key lambda into an index lambda via items[index].
 */
package ui.awards.manage

internal class AwardBadgeItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
