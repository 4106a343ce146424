/*
 * Maps a list index to the content type computed for that position's item.
 */
package ui.assistant

class AssistantItemContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
