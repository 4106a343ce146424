package ui.staff

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.something_went_wrong

/**
 * Renders the document to PNG or PDF, depending on the saved preference, and hands the result to the share collector.
 */
class ShareStaffDocAction(
    private val caption: StringResource,
    private val viewModel: StaffProfileViewModel,
    private val htmlContent: String,
    private val fileSuffix: String
) {
    /**
     * Both strings are resolved here, before collecting, so the collector receives plain text
     * rather than resources.
     */
    suspend operator fun invoke() {
        val slipCaption = getString(caption)

        val failMsg = getString(Res.string.something_went_wrong)

        // Any preference other than PNG falls through to PDF.
        val file = if (viewModel.sharePref.isPNG) {
            viewModel.documentRepository.generatePngFile(htmlContent = htmlContent)
        } else {
            viewModel.documentRepository.generatePdfFile(htmlContent = htmlContent)
        }
        // Suspends until the file flow completes.
        file.collect(ShareStaffDocCollector(viewModel, fileSuffix, slipCaption, failMsg))
    }
}
