package ui.enrol

import data.domain.model.FeeCategory
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock
import repository.NetworkRepository
import ui.fee.feeList.AddFeeCategoryDialogUiState

suspend fun saveFeeCategory(
    networkRepository: NetworkRepository,
    d: AddFeeCategoryDialogUiState,
    write: ((AddFeeCategoryDialogUiState) -> AddFeeCategoryDialogUiState) -> Unit,
) {
    val saved = networkRepository
        .upsert(FeeCategory(d.feeCategoryId, d.categoryName, d.feeType, d.categoryAmount.toDouble(), Clock.System.now().epochSeconds))
        .first { it.status != Status.LOADING }
    // On any other final status the dialog stays open and keeps its input.
    if (saved.status == Status.SUCCESS) {
        write { it.copy(categoryAmount = "") }
    }
}
