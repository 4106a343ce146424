/*
 * Writes a generated receipt file to the download folder once its flow reports success. It clears
 * the loading flag on both success and failure.
 */
package ui.student.profile

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import platform.saveFileToDownloadFolder
import ui.collectedFees.model.FeeReceiptItem
import utils.toastFileSaveResult

internal class ShareFeeReceiptSaveCollector(
    private val viewModel: StudentBatchViewModel,
    private val fee: FeeReceiptItem
) : FlowCollector<DataState<ByteArray>> {
    override suspend fun emit(value: DataState<ByteArray>) {
        when (value.status) {
            Status.SUCCESS -> {
                viewModel._uiState.update {
                    it.copy(isLoading = false)
                }
                // The file name joins the student name and receipt number, so student X with
                // receipt 42 gives X_FeeReceipt_42. The file type follows the user's preferred
                // document type, and toastFileSaveResult reports the outcome. The !! throws if a
                // SUCCESS state carries no bytes.
                saveFileToDownloadFolder(
                    value.data!!,
                    fileName = fee.student.name + "_FeeReceipt_" + fee.receiptNo,
                    fileType = viewModel.sharePref.userPrefDocType,
                    hapticFun = ::toastFileSaveResult,
                )
            }

            Status.FAILURE -> {
                viewModel._uiState.update {
                    it.copy(isLoading = false)
                }
            }

            Status.LOADING -> Unit
        }
    }
}
