/*
 * Turns each state of a report-card render into UI feedback: loading raises isLoading, failure
 * clears it and shows an error toast, and success clears it before delivering the bytes. On
 * success, a PDF is first offered to the reader. If the reader does not take it, or the output is
 * PNG, the file is saved to the download folder on desktop and then sent to the student.
 */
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

internal class ReportCardCollector(
    private val model: StudentProfileViewModel,
    private val interActor: StudentProfileInterActor
) : FlowCollector<DataState<ByteArray>> {
    // Hands the finished report to the student, as the profile's other documents go.
    private val reportCardLauncher = object {
        fun launch(bytes: ByteArray) = model.sendToStudent("", bytes)
    }

    /**
     * Loading sets isLoading to true, and both success and failure set it back to false before any
     * other step, so neither a shown document nor an error leaves the flag stuck.
     */
    override suspend fun emit(response: DataState<ByteArray>) {
        with(ApiResponseHandler) { response.handle(
            onSuccess = { byte ->
                model._uiState.update { it.copy(isLoading = false) }
                if (!model.sharePref.isPNG) {
                    // Only PDFs go to the reader. A true result ends emit here, so nothing is
                    // saved or launched.
                    val isPdfOpened = PdfReader.showDocument(
                        bytes = byte,
                        name = "ReportCard_" + model.currentState.student?.name.orEmpty(),
                        send = PdfReader.Send { model.sendToStudent("", byte) }
                    )
                    // Document was shown, nothing left to do
                    if (isPdfOpened) return
                }
                if (isDesktop()) {
                    // The file name is "ReportCard_" plus the student's name, so a name of "Sam"
                    // gives "ReportCard_Sam" and no loaded student gives just "ReportCard_". The
                    // file type comes from userPrefDocType, not from isPNG.
                    saveFileToDownloadFolder(
                        byteArray = byte,
                        fileName = "ReportCard_" + model.currentState.student?.name.orEmpty(),
                        fileType = model.sharePref.userPrefDocType,
                        onFinish = { }
                    )
                }
                model.viewModelScope.launch {
                    // Runs in viewModelScope instead of the collecting coroutine, so sending
                    // follows the view model's lifetime rather than the flow collection's. On
                    // desktop it is started only after the save call has been made.
                    reportCardLauncher.launch(byte)
                }
            },
            onFailure = {
                model._uiState.update { it.copy(isLoading = false) }
                toastRes(Res.string.uxf2_failed_generic, ToastType.Error)
            },
            onLoading = {
                model._uiState.update { it.copy(isLoading = true) }
            }
        ) }
    }
}
