/*
 * Reacts to each state of a registration-form document flow by toggling the view model's
 * isGeneratingDoc flag and routing the finished bytes to an output. On SUCCESS it tries these in
 * order: an in-app viewer for PDFs, a download-folder save on desktop, a WhatsApp send for PNGs,
 * and otherwise a PDF save. FAILURE clears the flag and shows a generic error toast. The student,
 * share preferences and repositories all come from the shared StudentProfileViewModel, so its
 * current state must hold a student before SUCCESS arrives.
 */
package ui.student.profile

import kotlinx.coroutines.flow.update
import androidx.lifecycle.viewModelScope
import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import platform.ToastType
import platform.LorrizaMessage
import platform.isDesktop
import platform.saveFileToDownloadFolder
import platform.toastRes
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_failed_generic
import ui.common.PdfReader
import ui.messageSender.sendWhatsApp

/**
 * registrationFormTitle serves both as the share title and as the file name on the mobile PDF save
 * path.
 */
class RegistrationFormCollector(
    private val viewModel: StudentProfileViewModel,
    private val interActor: StudentProfileInterActor,
    private val registrationFormTitle: String
) : FlowCollector<DataState<ByteArray>> {
    override suspend fun emit(response: DataState<ByteArray>) {
        when (response.status) {

            Status.LOADING -> {
                // Set before any bytes arrive so the UI can show progress; a later SUCCESS with
                // data, or a FAILURE, clears it again.
                viewModel._uiState.update { it.copy(isGeneratingDoc = true) }
            }
            Status.SUCCESS -> {
                // A SUCCESS whose data is null runs nothing here, so isGeneratingDoc stays true.
                response.data?.let { data ->
                    viewModel._uiState.update { it.copy(isGeneratingDoc = false) }
                    with(PdfReader) {
                        //  share registration form
                        if (!viewModel.sharePref.isPNG) {
                            // The !! needs a loaded student; a student name of "S" yields the
                            // title "S_RegistrationForm".
                            val title = viewModel.currentState.student!!.let {
                                it.name + "_RegistrationForm"
                            }
                            // A true result means the viewer took the document, so the remaining
                            // outputs are skipped; false falls through to the save and send paths
                            // below.
                            if (showDocument(
                                    bytes = data, name = title,
                                    send = PdfReader.Send { viewModel.sendToStudent(registrationFormTitle, data) }
                                )
                            ) return
                        }

                        // Desktop saves either format under the student-based name, uses the
                        // preferred doc type as the file type, and reports the outcome through
                        // FileSaveResultHandler.
                        if (isDesktop()) {
                            saveFileToDownloadFolder(
                                byteArray = data,
                                fileName = viewModel.currentState.student!!.name + "_RegistrationForm",
                                fileType = viewModel.sharePref.userPrefDocType
                            ) {
                                FileSaveResultHandler(it)
                            }
                            return
                        }

                        // Inside this branch isPNG is true, so the message carries the bytes as
                        // image with pdf null, and a missing WhatsApp number becomes an empty
                        // string.
                        if (viewModel.sharePref.isPNG)
                            viewModel.viewModelScope.launch {
                                sendWhatsApp(
                                    documentRepository = viewModel.documentRepository,
                                    sharePref = viewModel.sharePref,
                                    manual = LorrizaMessage(
                                        number = viewModel.currentState.student?.mobileW.orEmpty(),
                                        message = "",
                                        image = if (viewModel.sharePref.isPNG) data else null,
                                        pdf = if (viewModel.sharePref.isPNG) null else data,
                                    )
                                )
                            }
                        else {
                            // The mobile PDF path names the file after the form title rather than
                            // after the student.
                            viewModel.viewModelScope.launch {
                                saveRegistrationFormPdf(
                                    viewModel = viewModel,
                                    fileName = registrationFormTitle,
                                    data = data
                                )
                            }
                        }
                    }
                }
            }

            Status.FAILURE -> {
                viewModel._uiState.update { it.copy(isGeneratingDoc = false) }
                toastRes(Res.string.uxf2_failed_generic, ToastType.Error)
            }
        }
    }
}

/** Saves the form's PDF under [fileName]; the save's own toast tells how it went. */
private fun saveRegistrationFormPdf(viewModel: StudentProfileViewModel, fileName: String, data: ByteArray) =
    saveFileToDownloadFolder(data, fileName, viewModel.sharePref.userPrefDocType)
