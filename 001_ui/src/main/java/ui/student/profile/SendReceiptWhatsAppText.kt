/*
 * Sends a fee receipt as WhatsApp text to the current student's mobileW number.
 */
package ui.student.profile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ui.collectedFees.model.FeeReceiptItem

fun StudentProfileViewModel.sendReceiptWhatsAppText(receipt: FeeReceiptItem?) {
    viewModelScope.launch {
        // With no receipt nothing is sent, and no student gives an empty number.
        receiptSharing.whatsAppText(receipt ?: return@launch, currentState.student?.mobileW.orEmpty())
    }
}
