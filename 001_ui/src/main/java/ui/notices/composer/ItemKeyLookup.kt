/*
 * Turns a per-category key function into an index-based lookup over a fixed list.
 */
package ui.notices.composer

import ui.notices.common.NoticeCategory

internal class ItemKeyLookup(
    private val key: ((NoticeCategory) -> Any),
    private val items: List<NoticeCategory>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
