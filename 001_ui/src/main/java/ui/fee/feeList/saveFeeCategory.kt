package ui.fee.feeList

import data.domain.model.FeeCategory
import kotlinx.datetime.Clock

internal suspend fun FeeCategoryListViewModel.saveFeeCategory() {
    networkRepository.upsert(
        data = FeeCategory(
            id = uiState.value.addFeeCategoryDialogUiState?.feeCategoryId,
            name = uiState.value.addFeeCategoryDialogUiState!!.categoryName,
            amount = uiState.value.addFeeCategoryDialogUiState!!.categoryAmount.toDouble(),
            category = uiState.value.addFeeCategoryDialogUiState!!.feeType,
            createdAt = Clock.System.now().epochSeconds
        )
    ).collect(SaveFeeCategoryCollector(this))
}
