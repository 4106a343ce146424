package ui.attendance

/**
 * Returns null for every item, so all items map to one value.
 */
private object CornerBodyItemsDefault1 : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
