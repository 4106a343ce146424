package ui.student.profile

import kotlinx.coroutines.flow.update
import androidx.lifecycle.viewModelScope
import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import platform.isDesktop
import platform.saveFileToDownloadFolder
import platform.toastRes
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_failed_generic
import ui.common.PdfReader
import utils.ApiResponseHandler

/**
 * Turns render states into UI: loading flag, error toast, and showing, saving or launching the
 * finished file.
 */
internal class ReportCardCollector(
    private val model: StudentProfileViewModel,
    private val interActor: StudentProfileInterActor
) : FlowCollector<DataState<ByteArray>> {
    override suspend fun emit(response: DataState<ByteArray>) {
        ApiResponseHandler.handle(
            response,
            onSuccess = { byte ->
                model._uiState.update { copy(isLoading = false) }
                if (!model.sharePref.isPNG) {
                    // Only PDFs go to the reader. A true result ends emit here, so nothing is
                    // saved or launched. currentState.student must be non-null.
                    val isPdfOpened = PdfReader.showDocument(
                        byteArray = byte,
                        name = "ReportCard_" + model.currentState.student!!.name,
                        viewSupport = interActor.sendToStudent(byte, "")
                    )
                    // Document was shown, nothing left to do
                    if (isPdfOpened) return
                }
                if (isDesktop()) {
                    // On desktop the file is also saved to the download folder.
                    saveFileToDownloadFolder(
                        data = byte,
                        fileName = "ReportCard_" + model.currentState.student!!.name,
                        docType = model.sharePref.userPrefDocType,
                        callback = { }
                    )
                }
                model.viewModelScope.launch {
                    // Reached for PNG output and for any PDF the reader did not show.
                    reportCardLauncher.launch(byte)
                }
            },
            onError = {
                model._uiState.update { copy(isLoading = false) }
                toastRes(Res.string.uxf2_failed_generic, ToastType.Error)
            },
            onLoading = {
                model._uiState.update { copy(isLoading = true) }
            }
        )
    }
}
