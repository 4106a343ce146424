/*
 * Adapts a per-item contentType function to the index-based (Int) -> Any? form by looking up
 * items[index] first.
 */
package ui.settings.components

import data.domain.model.InstituteType

internal class InstituteTypeItemsContentType(
    private val contentType: (InstituteType) -> Any?,
    private val items: List<InstituteType>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
