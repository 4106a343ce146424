package ui.settings.feePayments

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Fetches the payment account status and collects it with [RefreshStatusCollector]. */
internal fun FeePaymentsViewModel.refreshStatus() {
    // Runs in viewModelScope, so collection stops with the view model. Each call starts its own
    // collection.
    viewModelScope.launch {
        networkRepository.refreshPaymentAccountStatus().collect(RefreshStatusCollector(this@refreshStatus))
    }
}
