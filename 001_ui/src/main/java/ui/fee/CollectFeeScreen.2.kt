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
private fun AmountDialog(
    item: FeeCollectItemModel,
    feeName: String,
    onDismiss: () -> Unit,
    onApply: (amount: String, discount: String, lateFee: String) -> Unit,
) {
    // remember has no key, so these fields keep their edits while the dialog is shown and don't
    // reset if item changes.
    val amount = remember { mutableStateOf(item.amount) }
    // The discount field starts empty unless the item already has a positive discount.
    val discount = remember { mutableStateOf(if (num(item.discount) > 0) item.discount else "") }
    val late = remember { mutableStateOf(item.lateFee) }
    // Input filter that keeps only digits.
    val digits = remember { { v: String -> v.filter { it.isDigit() } } }

    BaseDialogView(contentPadding = PaddingValues(0.dp), onDismiss = onDismiss) {
        AmountDialogContent(feeName, onDismiss, amount, digits, discount, late, onApply)
    }
}

/**
 * Parses a DD_MM_YYYY date. Null or blank input, and any exception from parsing, give null instead
 * of throwing, so callers only need a null check.
 */
private fun day(s: String?): LocalDate? {
    if (s.isNullOrBlank()) return null
    return runCatching { getDateFromString(s, DateFormat.DD_MM_YYYY) }.getOrNull()
}
