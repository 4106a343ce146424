/*
 * Holds everything the fees view renders as one immutable value: loading flag, receipts, batches,
 * payment-mode switches and the ids currently in progress.
 */
package ui.studentApp.fees

import ui.collectedFees.model.FeeReceiptItem
import ui.student.repository.model.BatchDetails

/**
 * Every field has a default, so StudentFeesUiState() is an empty, non-loading state with both
 * payment modes off.
 */
data class StudentFeesUiState(
    val isLoading: Boolean = false,
    val receipts: List<FeeReceiptItem> = emptyList(),
    val downloadingReceiptId: Int? = null,
    val batchStudentItems: List<BatchDetails> = emptyList(),
    val onlinePaymentEnabled: Boolean = false,
    val manualPaymentEnabled: Boolean = false,
    val onlinePaymentBearerType: String = "admin",
    val hasManualPaymentSetup: Boolean = false,
    val payOptionsBatch: BatchDetails? = null,
    val payingBatchId: Int? = null,
)
