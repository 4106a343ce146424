/*
 * Display data for one staff log card: a localized title, an optional subtitle, an optional fee
 * receipt and the field rows.
 */
package ui.staffLog.model

import org.jetbrains.compose.resources.StringResource

data class StaffLogCardContent(
    val title: StringResource,
    val subtitle: String? = null,
    val feeReceipt: StaffLogFeeReceipt? = null,
    val fields: List<StaffLogFieldRow>
)
