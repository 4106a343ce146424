/*
 * Downloads a fee receipt via receiptSharing and shows the download's progress in the profile UI
 * state.
 */
package ui.student.profile

import kotlinx.coroutines.flow.update
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ui.collectedFees.model.FeeReceiptItem

fun StudentProfileViewModel.sendReceiptOtherWay(receipt: FeeReceiptItem?) {
    viewModelScope.launch {
        // A null receipt ends the coroutine without downloading.
        receiptSharing.download(receipt ?: return@launch, { busy -> _uiState.update { it.copy(isGeneratingDoc = busy) } })
    }
}
