/*
 * Immutable state snapshot whose defaults describe loading with no data.
 */
package ui.payment.details

import data.domain.model.BankInfo
import data.domain.model.PaymentConfirmation
import ui.student.repository.model.BatchDetails

/**
 * Nothing is selected, uploading or downloading until set; as a data class, it compares by value
 * and changes through copy.
 */
data class PaymentDetailsUiState(
    val isLoading: Boolean = true,
    val bankInfo: BankInfo? = null,
    val instituteName: String? = null,
    val batches: List<BatchDetails> = emptyList(),
    val selectedBatchId: Int? = null,
    val confirmations: List<PaymentConfirmation> = emptyList(),
    val isUploading: Boolean = false,
    val isDownloadingQr: Boolean = false,
)
