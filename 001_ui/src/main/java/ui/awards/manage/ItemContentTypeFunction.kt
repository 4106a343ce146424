/*
 * Turns contentType into an index lookup: the index selects the item, and contentType classifies
 * it.
 */
package ui.awards.manage

internal class ItemContentTypeFunction(val contentType:Function1<Any?, Any?>, val items: List<Any?>):(Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
