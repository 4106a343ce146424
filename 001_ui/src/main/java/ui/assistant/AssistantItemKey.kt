/*
 * Maps a list index to the key computed for that position's item.
 */
package ui.assistant

class AssistantItemKey(
    private val key: (item: Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
