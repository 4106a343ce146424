package ui.enrol

import data.domain.model.FeeCategory
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import ui.fee.feeList.AddFeeCategoryDialogUiState
import ui.student.repository.model.FeeItemForAssignBatchScreen

/**
 * The read state of the fee-plan section, packaged into one object.
 */
data class FeeItemsView(
    val items: List<FeeItemForAssignBatchScreen> = emptyList(),
    val categories: List<FeeCategory> = emptyList(),
    // Which fee types to offer — defaults to all.
    val enabledTypes: Set<FeeType> = FeeType.entries.toSet(),
    val feeError: Int? = null,
    val paidByFee: Map<Int, Double> = emptyMap(),
    val paidTillByFee: Map<Int, LocalDate> = emptyMap(),
    val deleteFeeIndex: Int? = null,
    val deleteInstallment: Pair<Int, Int>? = null,
    val addFeeCategoryDialog: AddFeeCategoryDialogUiState? = null,
)
