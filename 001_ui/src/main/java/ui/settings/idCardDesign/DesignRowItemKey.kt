/*
 * Turns a row index into an item key by applying key to the design at that index in items.
 */
package ui.settings.idCardDesign

import utils.IdCardDesign

internal class DesignRowItemKey(
    val key: (IdCardDesign) -> Any?,
    val items: List<IdCardDesign>,
) : (Int) -> Any? {
    override fun invoke(p1: Int) = key(items[p1])
}
