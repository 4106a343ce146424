/*
 * Gives every item, including null, a null content type.
 */
package ui.calendar

object DefaultItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
