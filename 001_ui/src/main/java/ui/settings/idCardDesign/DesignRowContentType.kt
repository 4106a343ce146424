/*
 * Turns a row index into a content type by reading items at that index and applying contentType;
 * an index outside items throws.
 */
package ui.settings.idCardDesign

import utils.IdCardDesign

internal class DesignRowContentType(
    val contentType: (IdCardDesign) -> Any?,
    val items: List<IdCardDesign>,
) : (Int) -> Any? {
    override fun invoke(p1: Int) = contentType(items[p1])
}
