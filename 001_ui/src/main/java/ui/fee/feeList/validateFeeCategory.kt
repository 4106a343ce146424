/*
 * Resolves two error strings from resources, then replaces the dialog state with the result of its
 * validate call.
 */
package ui.fee.feeList

import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_enter_amount_please
import lorriza.composeapp.generated.resources.misc_enter_category_name

internal suspend fun FeeCategoryListViewModel.validateFeeCategory() {
    // Both strings are fetched once, before the update, so the update lambda only does the copy
    // even if it reruns.
    val categoryNameError = getString(Res.string.misc_enter_category_name)
    val categoryAmountError = getString(Res.string.misc_enter_amount_please)
    _uiState.update {
        // When no dialog state exists it stays null, and nothing is validated.
        it.copy(
            addFeeCategoryDialogUiState = it.addFeeCategoryDialogUiState?.validate(
                categoryNameError,
                categoryAmountError
            )
        )
    }
}
