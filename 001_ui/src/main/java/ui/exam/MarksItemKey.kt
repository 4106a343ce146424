package ui.exam

/**
 * Key provider for lazy list items.
 */
class MarksItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Builds the key for the item at [index].
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
