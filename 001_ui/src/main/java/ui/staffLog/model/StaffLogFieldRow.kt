/*
 * One labelled row holding a new value and an optional previous value, null by default.
 */
package ui.staffLog.model

import org.jetbrains.compose.resources.StringResource

data class StaffLogFieldRow(
    val label: StringResource,
    val newValue: String,
    val oldValue: String? = null,
)
