/*
 * Handles the states of a generated receipt file. When a result arrives it clears the loading
 * flag, and on success it opens WhatsApp with the file bytes for the fee's student. The isPNG
 * preference decides whether those bytes go out as an image or as a PDF attachment.
 */
package ui.student.profile

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import platform.LorrizaMessage
import platform.isAndroid
import platform.sendMessage
import ui.collectedFees.model.FeeReceiptItem
import utils.SmsGenerator

internal class ShareFeeReceiptDirectCollector(
    private val viewModel: StudentBatchViewModel,
    private val fee: FeeReceiptItem
) : FlowCollector<DataState<ByteArray>> {
    /**
     * LOADING changes nothing, so the loading flag keeps whatever value it already had until
     * SUCCESS or FAILURE arrives.
     */
    override suspend fun emit(value: DataState<ByteArray>) {
        when (value.status) {
            Status.SUCCESS -> {
                viewModel._uiState.update {
                    it.copy(isLoading = false)
                }
                // Both branches build the same message apart from the attachment field. On Android
                // the caption is empty and only the file goes out. On other platforms the
                // SMS-style receipt text is sent with the file.
                if (viewModel.sharePref.isPNG) {
                    sendMessage(
                        message = LorrizaMessage(
                            number = fee.student.mobileW,
                            message = if (isAndroid()) "" else SmsGenerator.generateFeeReceiptSMS(fee),
                            image = value.data
                        ),
                        isWhatsapp = true,
                        whatsAppType = viewModel.sharePref.whatsAppType
                    )
                } else {
                    sendMessage(
                        message = LorrizaMessage(
                            number = fee.student.mobileW,
                            message = if (isAndroid()) "" else SmsGenerator.generateFeeReceiptSMS(fee),
                            pdf = value.data
                        ),
                        isWhatsapp = true,
                        whatsAppType = viewModel.sharePref.whatsAppType
                    )
                }
            }

            // Failure only clears the loading flag and shows nothing to the user from here.
            Status.FAILURE -> {
                viewModel._uiState.update {
                    it.copy(isLoading = false)
                }
            }

            Status.LOADING -> Unit
        }
    }
}
