/*
 * Renders the receipt HTML to a PNG or a PDF, as the isPNG preference chooses, and saves the
 * result through ShareFeeReceiptSaveCollector.
 */
package ui.student.profile

import ui.collectedFees.model.FeeReceiptItem

import kotlinx.coroutines.flow.update

internal class ShareFeeReceiptPdf(
    private val viewModel: StudentBatchViewModel,
    private val htmlContent: String,
    private val interActor: StudentBatchInterActor,
    private val fee: FeeReceiptItem
) {
    suspend fun execute() {
        // Loading is raised before generation starts, and the collector lowers it on SUCCESS or
        // FAILURE.
        viewModel._uiState.update {
            it.copy(isLoading = true)
        }
        val savedFileFlow = if (viewModel.sharePref.isPNG) {
            viewModel.documentRepository.generatePngFile(htmlContent = htmlContent)
        } else {
            // The page size comes from the interactor's current receipt design. The PNG path does
            // not use it.
            viewModel.documentRepository.generatePdfFile(
                htmlContent = htmlContent,
                isA4Size = interActor.receiptStyle().design.usesA4
            )
        }
        savedFileFlow.collect(ShareFeeReceiptSaveCollector(viewModel, fee))
    }
}
