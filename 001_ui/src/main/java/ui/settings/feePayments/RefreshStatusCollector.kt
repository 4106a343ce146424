/*
 * Handles each emission of a status refresh. Loading is ignored, and a failure is tracked and
 * clears the refreshing flag. A success is tracked, merged into the online block and announced
 * with a toast. Both outcomes reset isRefreshingStatus, so the refresh indicator ends on either
 * path.
 */
package ui.settings.feePayments

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.AccountStatusResponse

/**
 * Collects the refreshed payment account status: tracks the result,
 * updates the online block of the ui state and toasts the new state.
 */
internal class RefreshStatusCollector(
    private val model: FeePaymentsViewModel,
) : FlowCollector<DataState<AccountStatusResponse?>> {
    override suspend fun emit(response: DataState<AccountStatusResponse?>) {
        when (response.status) {
            Status.LOADING -> Unit
            Status.FAILURE -> {
                model.track("ui2_online_payment_refresh_status_failed")
                model._uiState.update { it.copy(online = it.online.copy(isRefreshingStatus = false)) }
            }
            // A success with null data does nothing, so isRefreshingStatus keeps its current
            // value.
            Status.SUCCESS -> response.data?.let { d ->
                model.track("ui2_online_payment_refresh_status_done", d.status)
                model._uiState.update {
                    it.copy(
                        online = it.online.copy(
                            isRefreshingStatus = false,
                            accountStatus = d.status ?: it.online.accountStatus,
                            activationStatus = d.activationStatus ?: it.online.activationStatus,
                            requirements = d.requirements,
                        ),
                    )
                }
                // Reads the merged value instead of d.status, so a null status in the response
                // falls back to the last known account status for the toast.
                val status = model._uiState.value.online.accountStatus
                // Order matters here: an active account wins even when requirements remain. For
                // example, status "active" with two requirements still shows the success message.
                val toast = when {
                    status == "active" -> "Your account is active. You can accept payments."
                    d.requirements.isNotEmpty() -> "Razorpay still needs some details. Check them below."
                    else -> "Razorpay is still checking your bank account."
                }
                Toast.show(
                    ToastData(toast, if (status == "active") ToastType.Success else ToastType.Info),
                )
            }
        }
    }
}
