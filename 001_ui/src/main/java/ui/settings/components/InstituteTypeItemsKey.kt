/*
 * Adapts a per-item key function to index-based lookup by resolving items[index] before calling
 * key.
 */
package ui.settings.components

import data.domain.model.InstituteType

internal class InstituteTypeItemsKey(
    private val key: (InstituteType) -> Any,
    private val items: List<InstituteType>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
