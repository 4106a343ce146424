package ui.staff

import kotlinx.coroutines.flow.update
import androidx.lifecycle.viewModelScope
import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import platform.Toast
import platform.ToastData
import platform.LorrizaMessage
import platform.isDesktop
import platform.saveFileToDownloadFolder
import ui.common.PdfReader
import ui.messageSender.sendWhatsApp
import utils.toastFileSaveResult

/**
 * ShareStaffDocCollector
 *     Collects a ByteArray document emitted for a staff member and drives the
 *     UI state through the share lifecycle:
 *
 *     Loading  → show loading indicator
 *     Success  → open the PDF viewer (non-PNG mode); otherwise save the file
 *                on desktop or send it over WhatsApp
 *     Failure  → show a toast with the response message, or [failMsg]
 */
internal class ShareStaffDocCollector(
    private val vm: StaffProfileViewModel,
    private val fileSuffix: String,
    private val slipCaption: String,
    private val failMsg: String,
) : FlowCollector<DataState<ByteArray>> {
    override suspend fun emit(value: DataState<ByteArray>) {
        when (value.status) {
            Status.SUCCESS -> {
                val data = value.data
                // A success without bytes changes nothing.
                if (data != null) {
                    vm._uiState.update { it.copy(isGeneratingDoc = false) }
                    // Show PDF viewer only when the user hasn't opted for PNG-only mode.
                    val shownPdf =
                        !vm.sharePref.isPNG &&
                            PdfReader.showDocument(
                                data,
                                "${vm.uiState.value.staff!!.name}_$fileSuffix",
                                PdfReader.Send {
                                    // The viewer's send action forwards the same bytes to the
                                    // staff mobile as a PDF.
                                    sendWhatsApp(
                                        vm.documentRepository,
                                        vm.sharePref,
                                        LorrizaMessage(vm.uiState.value.staff?.mobile ?: "", slipCaption, pdf = data),
                                    )
                                },
                            )
                    // Otherwise save to downloads on desktop, or send over WhatsApp
                    if (!shownPdf) {
                        // This is reached in PNG mode, where showDocument is never called, or when
                        // showDocument returns false. Desktop saves to downloads, using the
                        // preferred document type as the extension.
                        if (isDesktop()) {
                            saveFileToDownloadFolder(
                                byteArray = data,
                                fileName = "${vm.uiState.value.staff!!.name}_$fileSuffix",
                                fileType = vm.sharePref.userPrefDocType,
                            ) { toastFileSaveResult(it) }
                        } else {
                            // With no mobile on record, the message goes to an empty number.
                            val number = vm.uiState.value.staff?.mobile ?: ""
                            // The send runs in viewModelScope, so emit returns without waiting for
                            // it, and the send is cancelled if the ViewModel is cleared.
                            vm.viewModelScope.launch {
                                sendWhatsApp(
                                    documentRepository = vm.documentRepository,
                                    sharePref = vm.sharePref,
                                    manual =
                                        if (vm.sharePref.isPNG) {
                                            // In PNG mode the bytes go as an image attachment;
                                            // otherwise they go as a PDF.
                                            LorrizaMessage(number = number, message = slipCaption, image = data)
                                        } else {
                                            LorrizaMessage(number = number, message = slipCaption, pdf = data)
                                        },
                                )
                            }
                        }
                    }
                }
            }
            Status.FAILURE -> {
                vm._uiState.update { it.copy(isGeneratingDoc = false) }
                // Falls back to failMsg when the response carries no message.
                Toast.show(ToastData(value.message ?: failMsg))
            }
            Status.LOADING -> vm._uiState.update { it.copy(isGeneratingDoc = true) }
        }
    }
}
