/*
 * Handles each state of an ID-card image request and keeps the view model's isGeneratingDoc flag
 * in step. Loading sets the flag, and failure or success with data clears it. On desktop the image
 * bytes are saved as a PNG in the download folder. On other platforms the bytes are sent over
 * WhatsApp instead. A failure shows the response message, or failMsg when there is none, as an
 * error toast.
 */
package ui.staff

import kotlinx.coroutines.flow.update
import androidx.lifecycle.viewModelScope
import data.domain.model.Staff
import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import platform.FileType
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.isDesktop
import platform.saveFileToDownloadFolder
import utils.ApiResponseHandler

class StaffIdCardCollector(
    private val viewModel: StaffProfileViewModel,
    private val staff: Staff,
    private val idCardCaption: String,
    private val failMsg: String
) : FlowCollector<DataState<ByteArray>> {
    override suspend fun emit(response: DataState<ByteArray>) {
        ApiResponseHandler.apply {
            when (response.status) {
                Status.SUCCESS -> {
                    // Success with null data skips everything, including clearing isGeneratingDoc,
                    // so a spinner set during loading stays on.
                    response.data?.also { data ->
                        viewModel._uiState.update { it.copy(isGeneratingDoc = false) }
                        // Desktop saves the card locally; other platforms send it over WhatsApp
                        if (isDesktop()) {
                            saveFileToDownloadFolder(
                                data,
                                "${staff.name}_IdCard",
                                FileType.PNG,
                                onFinish = StaffIdCardSaveCallback
                            )
                        } else {
                            // Launching in viewModelScope lets emit return without waiting for the
                            // send. The send is tied to the view model's lifetime, not the
                            // collector's.
                            viewModel.viewModelScope.launch {
                                viewModel.sendStaffIdCardWhatsApp(
                                    staff,
                                    idCardCaption,
                                    data
                                )
                            }
                        }
                    }
                }

                Status.FAILURE -> {
                    // also runs even when the message is null, so every failure clears the flag
                    // and falls back to failMsg.
                    response.message.also { error ->
                        viewModel._uiState.update { it.copy(isGeneratingDoc = false) }
                        Toast.show(ToastData(error ?: failMsg, ToastType.Error))
                    }
                }

                Status.LOADING -> {
                    viewModel._uiState.update { it.copy(isGeneratingDoc = true) }
                }
            }
        }
    }
}
