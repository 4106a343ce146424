package ui.student.profile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ui.collectedFees.model.FeeReceiptItem

fun StudentProfileViewModel.sendReceiptOtherWay(receipt: FeeReceiptItem?) {
    viewModelScope.launch {
        // Each busy value the download reports is copied into the screen state.
        receiptSharing.download(receipt) { busy -> updateState { it.copy(busy = busy) } }
    }
}
