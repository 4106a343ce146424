/*
 * Turns each upload result into UI state. On success it records the returned file id and name. On
 * failure it clears the uploading flag and shows an error toast. Loading changes nothing.
 */
package ui.notices.composer

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.FileUploadResponse
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_err_upload_pdf

internal class UploadResultCollector(
    private val viewModel: NoticeComposerViewModel,
    private val fileName: String,
) : FlowCollector<DataState<FileUploadResponse>> {
    override suspend fun emit(r: DataState<FileUploadResponse>) {
        when (r.status) {
            Status.SUCCESS -> {
                viewModel.track("ui2_notice_upload_pdf_done")
                viewModel._uiState.update {
                    // If the response has no original name, the locally chosen file name is kept;
                    // if the response data is null, attachedFileId becomes null.
                    it.copy(
                        isUploading = false,
                        attachedFileId = r.data?.fileId,
                        attachedFileName = r.data?.originalName ?: fileName,
                    )
                }
            }
            Status.FAILURE -> {
                viewModel.track("ui2_notice_upload_pdf_failed")
                viewModel._uiState.update { it.copy(isUploading = false) }
                // The server's message is shown when present; the localized upload error is used
                // only when that message is null.
                Toast.show(
                    ToastData(
                        text = r.message ?: getString(Res.string.notices_err_upload_pdf),
                        type = ToastType.Error,
                    )
                )
            }
            else -> Unit // LOADING: el estado isUploading ya se encendió antes de la petición.
        }
    }
}
