package ui.calendar

/** Returns no value for any item. */
object DefaultItemKey : (Any?) -> Any? {
    /**
     * The item is ignored, so every item gets the same null key.
     */
    override fun invoke(item: Any?): Any? = null
}
