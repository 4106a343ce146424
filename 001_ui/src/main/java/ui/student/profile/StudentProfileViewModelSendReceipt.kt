/*
 * Sends a fee receipt via WhatsApp to the student's mobileW number, or an empty number if there is
 * none, and mirrors the busy flag into isGeneratingDoc.
 */
package ui.student.profile

import kotlinx.coroutines.flow.update

import ui.collectedFees.model.FeeReceiptItem

internal suspend fun StudentProfileViewModel.sendReceipt(receipt: FeeReceiptItem) {
    receiptSharing.whatsApp(receipt, currentState.student?.mobileW.orEmpty(), { busy ->
        _uiState.update { it.copy(isGeneratingDoc = busy) }
    })
}
