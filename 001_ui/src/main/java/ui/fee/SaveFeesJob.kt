/*
 * Sends one fee notification for the student in the given UI state, then collects the result flow
 * and ignores each emission.
 */
package ui.fee

import ui.fee.addFeeScreen.model.FeeCollectItemModel

class SaveFeesJob(
    private val viewModel: CollectFeeViewModel,
    private val s: CollectFeeUiState,
    private val items: List<FeeCollectItemModel>,
) {
    suspend fun run() {
        // An amount or late fee that does not parse counts as 0.0, so "100" plus "x" sends
        // "100.0"; a missing admin id is sent as 0.
        viewModel.notificationService.sendFeeNotification(
            adminId = viewModel.sharePref.adminId ?: 0,
            studentId = s.studentId,
            studentName = s.studentName,
            amount = items.sumOf { (it.amount.toDoubleOrNull() ?: 0.0) + (it.lateFee.toDoubleOrNull() ?: 0.0) }.toString(),
            batchName = s.batchName.orEmpty(),
        ).collect(SaveCollector)
    }
}
