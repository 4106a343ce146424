/*
 * Sends a plain text receipt message to the student's WhatsApp through the repository's auto-send,
 * using type "text" and no file. It waits for the first state that is not loading. On success it
 * shows a toast, and on anything else it opens WhatsApp with the same text.
 */
package ui.student.profile

import data.domain.model.WhatsApiData
import data.network.Status
import kotlinx.coroutines.flow.first
import platform.ToastType
import platform.LorrizaMessage
import platform.sendMessage
import platform.toastRes
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_sent_wa_tool
import ui.collectedFees.model.FeeReceiptItem

internal class ShareFeeReceiptWhatsAppText(
    private val viewModel: StudentBatchViewModel,
    private val fee: FeeReceiptItem,
    private val message: String
) {
    suspend fun execute() {
        viewModel.documentRepository.attemptAutoSend(
            type = "text",
            messages = listOf(
                WhatsApiData(
                    number = fee.student.mobileW.replace("+", ""),
                    message = message,
                    file = null
                )
            )
        ).first {
            it.status != Status.LOADING
        }.apply {
            // Any non-loading status other than SUCCESS takes the fallback. That fallback passes
            // the number with its '+' kept, unlike the auto-send request.
            if (status == Status.SUCCESS) {
                toastRes(Res.string.uxf2_sent_wa_tool, type = ToastType.Success)
            } else {
                // Auto-send failed: fall back to opening WhatsApp with the text
                sendMessage(
                    message = LorrizaMessage(
                        number = fee.student.mobileW,
                        message = message
                    ),
                    isWhatsapp = true,
                    whatsAppType = viewModel.sharePref.whatsAppType
                )
            }
        }
    }
}
