/*
 * Turns an item-based key function into an index-based one by looking up items[index].
 */
package ui.attendance

private class ListItemsKeyAt(
    private val key: (Any) -> Any,
    private val items: kotlin.collections.List<data.domain.useCaseModel.StudentAttendanceItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
