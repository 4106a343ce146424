/*
 * Holds the state of a fee-collection screen for one student and relation, covering loading,
 * receipt entry, validation, saving and the result, and computes its totals from whichever item
 * list is active.
 */
package ui.fee

import com.symeren.tufeelive.ui.main.student.addFee.model.FeeStudentRelationDataItemModel
import data.localDb.enumPackage.PaymentMode
import kotlinx.datetime.LocalDate
import ui.fee.addFeeScreen.model.FeeCollectItemModel
import utils.newLocalDate

data class CollectFeeUiState(
    val studentId: Int,
    val relationId: Int,
    val receiptId: Int? = null,
    val studentName: String = "",
    val roll: String? = null,
    val batchName: String? = null,
    val isLoading: Boolean = true,
    val fees: List<FeeStudentRelationDataItemModel> = emptyList(),
    val single: FeeCollectItemModel? = null,
    val entries: List<FeeCollectItemModel> = emptyList(),
    val receiptNo: String = "",
    val receiptNoError: Boolean = false,
    val paymentDate: LocalDate = newLocalDate(),
    val paymentMode: PaymentMode = PaymentMode.Cash,
    val remarks: String = "",
    val invalidEntries: Set<Int> = emptySet(),
    val canCollect: Boolean = true,
    val isSaving: Boolean = false,
    val saveError: String? = null,
    val due: Double = 0.0,
    val lateDue: Double = 0.0,
    val done: CollectDone? = null,
    val isSending: Boolean = false,
) {
    /**
     * A non-null single replaces entries entirely, so only one of the two lists ever feeds the
     * totals.
     */
    val all: List<FeeCollectItemModel> get() = single?.let { listOf(it) } ?: entries
    /**
     * Text that fails to parse counts as zero, so amount "500" with lateFee "x" adds 500.0, and an
     * empty list gives 0.0.
     */
    val total: Double get() = all.sumOf { (it.amount.toDoubleOrNull() ?: 0.0) + (it.lateFee.toDoubleOrNull() ?: 0.0) }
    /**
     * Discounts are summed on their own and are not subtracted from total.
     */
    val totalDiscount: Double get() = all.sumOf { it.discount.toDoubleOrNull() ?: 0.0 }
}
