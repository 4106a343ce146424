/*
 * Sets isUploading in UI state, then uploads the bytes as a PDF and hands each result to
 * UploadResultCollector, which clears the flag once the upload succeeds or fails.
 */
package ui.notices.composer

import kotlinx.coroutines.flow.update

/** Sube el PDF y recoge el resultado. */
internal class UploadAttachmentAction(
    private val viewModel: NoticeComposerViewModel,
    private val bytes: ByteArray,
    private val fileName: String,
) {
    suspend operator fun invoke() {
        viewModel._uiState.update { it.copy(isUploading = true) }
        val flow = viewModel.networkRepository.uploadFile(bytes, fileName, "application/pdf")
        flow.collect(UploadResultCollector(viewModel, fileName))
    }
}
