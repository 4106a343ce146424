/*
 * Uploads QR image bytes and waits for the first non-loading result. A usable URL becomes the bank
 * info QR code; otherwise the result's message is stored as the QR error. Both paths clear
 * `uploadingQr`.
 */
package ui.settings.feePayments

import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun FeePaymentsViewModel.uploadQr(bytes: ByteArray) {
    val result = networkRepository.uploadImage(bytes, false)
        .first { it.status != Status.LOADING }
    val url = result.data
    // A success carrying a null or blank URL takes the error branch.
    if (result.status == Status.SUCCESS && !url.isNullOrBlank()) {
        _uiState.update {
            it.copy(
                bankInfo = it.bankInfo.copy(qrCode = url),
                uploadingQr = false,
            )
        }
    } else {
        _uiState.update { it.copy(uploadingQr = false, qrError = result.message.orEmpty()) }
    }
}
