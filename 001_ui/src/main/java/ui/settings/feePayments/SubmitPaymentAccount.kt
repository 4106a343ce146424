/*
 * Sends the Razorpay account form to the repository and folds each non-loading result into the
 * view model's UI state. On success, it records the returned account id and statuses, moves the
 * online flow to step 4, saves the online config and shows a toast. On failure, it only records an
 * event and clears the saving flag.
 */
package ui.settings.feePayments

import data.network.Status
import kotlinx.coroutines.flow.update
import platform.Toast
import platform.ToastData
import platform.ToastType

internal suspend fun FeePaymentsViewModel.submitPaymentAccount(f: RazorpayForm) {
    // The account holder name is trimmed, and a blank GST is sent as null. Every other field
    // passes through unchanged.
    networkRepository.setupPaymentAccount(
        legalBusinessName = f.legalBusinessName,
        businessType = f.businessType,
        contactName = f.contactName,
        accountHolderName = f.accountHolderName.trim(),
        email = f.email,
        phone = f.phone,
        pan = f.pan,
        gst = f.gst.takeIf { it.isNotBlank() },
        city = f.city,
        state = f.state,
        postalCode = f.postalCode,
        accountNumber = f.accountNumber,
        ifsc = f.ifsc
    ).collect { response ->
        when (response.status) {
            // A SUCCESS whose data is null changes nothing, so `isSaving` stays as it was.
            Status.SUCCESS -> response.data?.let { res ->
                track("ui2_online_payment_setup_done")
                _uiState.update {
                    val sent = it.online.copy(
                        linkedAccountId = res.linkedAccountId, accountStatus = res.status,
                        activationStatus = res.activationStatus,
                        requirements = res.requirements,
                        isSaving = false
                    )
                    // The sent form becomes both the edited and the saved snapshot.
                    it.copy(onlineStep = 4, online = sent, savedOnline = sent)
                }
                // This runs after the state update, so the config save follows the step change to
                // 4.
                saveOnlineConfig(true, currentState.online.bearerType)
                Toast.show(ToastData(res.message ?: "Bank account sent to Razorpay.", ToastType.Success))
            }
            Status.FAILURE -> {
                track("ui2_online_payment_setup_failed")
                // Failure shows no toast and leaves `onlineStep` and the saved snapshot untouched.
                _uiState.update { it.copy(online = it.online.copy(isSaving = false)) }
            }
            Status.LOADING -> Unit
        }
    }
}
