/*
 * Click handler that calls onSelect(type) only when type differs from currentType, so reselecting
 * the current type does nothing.
 */
package ui.settings.components

import data.domain.model.InstituteType

internal class SelectInstituteType(
    private val type: InstituteType,
    private val currentType: InstituteType,
    private val onSelect: (InstituteType) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (type != currentType) onSelect(type)
    }
}
