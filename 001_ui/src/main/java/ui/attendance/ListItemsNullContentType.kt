/*
 * Returns null as the content type for whatever item it is given.
 */
package ui.attendance

private object ListItemsNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
