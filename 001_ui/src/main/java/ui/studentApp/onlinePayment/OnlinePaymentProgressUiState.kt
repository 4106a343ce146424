/*
 * Screen state whose defaults describe a pending, still-polling payment with nothing charged and
 * no error.
 */
package ui.studentApp.onlinePayment

data class OnlinePaymentProgressUiState(
    val isPolling: Boolean = true,
    val status: PaymentProgressStatus = PaymentProgressStatus.Pending,
    val chargedAmount: Double = 0.0,
    val errorMessage: String = "",
)
