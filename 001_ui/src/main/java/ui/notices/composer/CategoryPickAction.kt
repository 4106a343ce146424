/*
 * No-argument action that passes its fixed category to the pick callback.
 */
package ui.notices.composer

import ui.notices.common.NoticeCategory

internal class CategoryPickAction(
    private val onPick: (NoticeCategory) -> Unit,
    private val category: NoticeCategory
) : () -> Unit {
    override fun invoke() {
        onPick(category)
    }
}
