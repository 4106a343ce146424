/*
 * Maps an index into items to a key by applying key to that element.
 */
package ui.settings.idCardDesign

internal class MissingPhotosItemKey(
    val key: (Any?) -> Any?,
    val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p1: Int) = key(items[p1])
}
