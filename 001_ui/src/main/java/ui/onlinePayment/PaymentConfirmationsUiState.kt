/*
 * Immutable state for payment confirmation items plus permission flags; isLoading defaults to
 * true, so a freshly created state reads as loading before any items arrive.
 */
package ui.onlinePayment

import data.domain.useCaseModel.PaymentConfirmationWithDetails

data class PaymentConfirmationsUiState(
    val items: List<PaymentConfirmationWithDetails> = emptyList(),
    val sending: Set<Int> = emptySet(),
    val confirmedNow: Set<Int> = emptySet(),
    val viewing: String? = null,
    val canReview: Boolean = false,
    val canSetup: Boolean = false,
    val isStudent: Boolean = false,
    val isLoading: Boolean = true,
)
