package ui.exam

/**
 * Content type for lazy list items; always null.
 */
class MarksItemType(private val items: List<Any?>) : (Int) -> Any? {
    /**
     * The item is read but discarded, so an out-of-range index still throws.
     */
    override fun invoke(index: Int): Any? = items[index].let { null }
}
