/*
 * Maps a list index to the contentType result for that item.
 */
package ui.notices.composer

class ExamPickerContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
