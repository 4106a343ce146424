/*
 * Saves the entered bank details, waiting for the first non-loading result of the upsert. It then
 * either returns to the overview or moves the direct setup on to step 2.
 */
package ui.settings.feePayments

import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.feepay_direct_saved

/** Saves the bank details via upsert, then moves on depending on [details]. */
internal suspend fun FeePaymentsViewModel.saveDirect(state: FeePaymentsUiState, details: PayDetails) {
    // first suspends until the upsert flow emits a non-loading state, and uses only that one
    // emission.
    val r = networkRepository.upsert(state.bankInfo).first { it.status != Status.LOADING }
    // Any non-success result stops the save and shows its message, or an empty string when the
    // message is null.
    if (r.status != Status.SUCCESS) {
        _uiState.update { it.copy(savingDirect = false, directError = r.message.orEmpty()) }
        return
    }
    Toast.show(ToastData(getString(Res.string.feepay_direct_saved), ToastType.Success))
    if (details == PayDetails.Empty) {
        _uiState.update { it.copy(page = PayPage.Overview, savedBank = state.bankInfo, savingDirect = false) }
        if (currentState.manualPaymentOn) saveManual(false)
    } else {
        _uiState.update { it.copy(directStep = 2, savedBank = state.bankInfo, savingDirect = false) }
    }
}
