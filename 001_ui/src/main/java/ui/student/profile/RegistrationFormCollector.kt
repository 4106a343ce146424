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

class RegistrationFormCollector(
    private val viewModel: StudentProfileViewModel,
    private val interActor: StudentProfileInterActor,
    private val registrationFormTitle: String
) : FlowCollector<DataState<ByteArray>> {
    /**
     * Each emission switches the shared generating flag, so LOADING, SUCCESS and FAILURE must all
     * set or clear it.
     */
    override suspend fun emit(response: DataState<ByteArray>) {
        when (response.status) {

            Status.LOADING -> {
                viewModel._uiState.update { it.copy(isGeneratingDocument = true) }
            }
            Status.SUCCESS -> {
                // A SUCCESS with null data does nothing.
                response.data?.let { data ->
                    viewModel._uiState.update { it.copy(isGeneratingDocument = false) }
                    with(PdfReader) {
                        //  share registration form
                        if (!viewModel.sharePref.isPNG) {
                            // Throws if no student is loaded. The file name becomes e.g.
                            // "Asha_RegistrationForm".
                            val title = viewModel.currentState.student!!.let {
                                it.name + "_RegistrationForm"
                            }
                            if (showDocument(
                                    data = data, fileName = title,
                                    share = interActor.sendToStudent(data, registrationFormTitle)
                                )
                            ) return
                        }

                        // Desktop always ends after saving to the download folder, so it never
                        // reaches the WhatsApp or PDF-save steps.
                        if (isDesktop()) {
                            saveFileToDownloadFolder(
                                data = data,
                                fileName = viewModel.currentState.student!!.name + "_RegistrationForm",
                                fileExtension = viewModel.sharePref.userPrefDocType
                            ) {
                                FileSaveResultHandler(it)
                            }
                            return
                        }

                        if (viewModel.sharePref.isPNG)
                            // Runs in viewModelScope, so the send continues after this emit
                            // returns. Inside this branch the image is always set and the pdf is
                            // null.
                            viewModel.viewModelScope.launch {
                                sendWhatsApp(
                                    documentRepository = viewModel.documentRepository,
                                    sharePref = viewModel.sharePref,
                                    message = LorrizaMessage(
                                        number = viewModel.currentState.student?.mobileW.orEmpty(),
                                        message = "",
                                        image = if (viewModel.sharePref.isPNG) data else null,
                                        pdf = if (viewModel.sharePref.isPNG) null else data,
                                    )
                                )
                            }
                        else {
                            // Unlike the names above, this saves under the localized form title.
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
                viewModel._uiState.update { it.copy(isGeneratingDocument = false) }
                toastRes(Res.string.uxf2_failed_generic, ToastType.Error)
            }
        }
    }
}
