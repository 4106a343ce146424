/*
 * Builds a FeeCategory from the add dialog state and upserts it, with SaveFeeCategoryCollector
 * handling each status.
 */
package ui.fee.feeList

import data.domain.model.FeeCategory
import kotlinx.datetime.Clock

internal suspend fun FeeCategoryListViewModel.saveFeeCategory() {
    // addFeeCategoryDialogUiState must be non-null here, or the force-unwraps throw. A null
    // feeCategoryId is passed through as it is, and lastModified is the current epoch seconds.
    networkRepository.upsert(
        FeeCategory(
            feeCategoryId = uiState.value.addFeeCategoryDialogUiState?.feeCategoryId,
            feeCategoryName = uiState.value.addFeeCategoryDialogUiState!!.categoryName,
            defaultAmount = uiState.value.addFeeCategoryDialogUiState!!.categoryAmount.toDouble(),
            defaultFeeType = uiState.value.addFeeCategoryDialogUiState!!.feeType,
            lastModified = Clock.System.now().epochSeconds
        )
    ).collect(SaveFeeCategoryCollector(this))
}
