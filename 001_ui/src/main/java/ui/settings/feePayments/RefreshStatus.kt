package ui.settings.feePayments

import kotlinx.coroutines.launch

/** Fetches the payment account status and collects it with [RefreshStatusCollector]. */
internal fun FeePaymentsViewModel.refreshStatus() {
    // Runs in vmScope, so collection stops with the view model. Each call starts its own
    // collection.
    vmScope.launch {
        networkRepository.refreshPaymentAccountStatus().collect(RefreshStatusCollector(this@refreshStatus))
    }
}
