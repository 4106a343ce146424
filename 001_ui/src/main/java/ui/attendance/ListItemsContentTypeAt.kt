/*
 * Turns an item-based content-type function into an index-based one by looking up items[index].
 */
package ui.attendance

private class ListItemsContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: kotlin.collections.List<data.domain.useCaseModel.StudentAttendanceItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
