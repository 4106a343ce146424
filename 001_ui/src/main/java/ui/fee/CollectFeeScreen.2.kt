package ui.fee

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import ui.common.BaseDialogView
import ui.fee.addFeeScreen.model.FeeCollectItemModel
import utils.DateFormat
import utils.getDateFromString

/**
 * Dialog for editing a fee item's amount, discount and late fee. The fields start from the
 * item's current values and are handed to [onApply] as amount, discount and late fee.
 */
@Composable
internal fun AmountDialog(
    item: FeeCollectItemModel,
    feeName: String,
    onDismiss: () -> Unit,
    onApply: (amount: String, discount: String, lateFee: String) -> Unit,
) {
    // The fields start from the item's values; a discount of zero or less starts empty.
    AmountDialog(feeName, num(item.amount), num(item.discount), num(item.lateFee), onDismiss, onApply)
}

/**
 * Parses a DD_MM_YYYY date. Null or blank input, and any exception from parsing, give null instead
 * of throwing, so callers only need a null check.
 */
internal fun day(s: String?): LocalDate? {
    if (s.isNullOrBlank()) return null
    return runCatching { getDateFromString(s, DateFormat.DD_MM_YYYY) }.getOrNull()
}
