/*
 * Collects the result of sending a fee receipt through a WhatsApp tool. Success clears the
 * processing flag and shows a success toast, while failure falls back to the interactor's direct
 * WhatsApp share.
 */
package ui.student.profile

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import platform.ToastType
import platform.toastRes
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_sent_wa_tool
import ui.collectedFees.model.FeeReceiptItem

private class StudentBatchViewModelShareFeeReceiptCollector(
    private val viewModel: StudentBatchViewModel,
    private val interActor: StudentBatchViewModelInterActor,
    private val fee: FeeReceiptItem,
    private val htmlContent: String,
) : FlowCollector<DataState<String>> {
    override suspend fun emit(toolResponse: DataState<String>) {
        when (toolResponse.status) {
            Status.SUCCESS -> {
                viewModel._uiState.update { it.copy(isProcessing = false) }
                toastRes(Res.string.uxf2_sent_wa_tool, ToastType.Success)
            }

            Status.LOADING -> {

            }

            // Failure leaves isProcessing unchanged here and passes the fallback share the same
            // fee and HTML this collector was built with.
            Status.FAILURE -> {
                interActor.shareFeeReceiptOnWhatsAppDirectly(fee, htmlContent)
            }
        }
    }
}
