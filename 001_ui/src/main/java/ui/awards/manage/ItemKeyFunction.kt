/*
 * Turns key into an index lookup by applying it to the item at that index.
 */
package ui.awards.manage

internal class ItemKeyFunction(val key:Function1<Any?, Any?>, val items: List<Any?>) :(Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
