/*
 * Sends one fee receipt to the student's WhatsApp number through the document repository's
 * auto-send call, typed by the preferred document type in lowercase and carrying the rendered HTML
 * as the file. It then passes every emitted state to ShareFeeReceiptAutoSendCollector, built from
 * the same inputs.
 */
package ui.student.profile

import data.domain.model.WhatsApiData
import ui.collectedFees.model.FeeReceiptItem
import utils.SmsGenerator

internal class ShareFeeReceiptAutoSend(
    private val viewModel: StudentBatchViewModel,
    private val fee: FeeReceiptItem,
    private val htmlContent: String,
    private val interActor: StudentBatchInterActor
) {
    suspend fun execute() {
        // Only '+' characters are removed from the number, so spaces or dashes stay as they are.
        viewModel.documentRepository.attemptAutoSend(
            type = viewModel.sharePref.userPrefDocType.name.lowercase(),
            messages = listOf(
                WhatsApiData(
                    number = fee.student.mobileW.replace("+", ""),
                    message = SmsGenerator.generateFeeReceiptSMS(fee),
                    file = htmlContent
                )
            )
        ).collect(
            ShareFeeReceiptAutoSendCollector(
                viewModel = viewModel,
                interActor = interActor,
                fee = fee,
                htmlContent = htmlContent
            )
        )
    }
}
