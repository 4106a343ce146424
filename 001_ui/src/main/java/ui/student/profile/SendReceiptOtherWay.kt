package ui.student.profile

import kotlinx.coroutines.flow.update
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ui.collectedFees.model.FeeReceiptItem

fun StudentProfileViewModel.sendReceiptOtherWay(receipt: FeeReceiptItem?) {
    viewModelScope.launch {
        // Each busy value the download reports is copied into the screen state.
        receiptSharing.download(receipt) { busy -> _uiState.update { it.copy(busy = busy) } }
    }
}
