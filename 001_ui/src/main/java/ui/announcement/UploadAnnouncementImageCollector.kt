/*
 * Collects the image-upload flow for the announcement view model. On success it stores the
 * returned URL in the UI state and clears isUploadingImage. On failure it clears the flag and
 * shows an error toast.
 */
package ui.announcement

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_err_upload_image

internal class UploadAnnouncementImageCollector(
    private val viewModel: AnnouncementListViewModel,
) : FlowCollector<DataState<String>> {
    override suspend fun emit(dataState: DataState<String>) {
        // Any other status, such as LOADING, leaves the state untouched.
        when (dataState.status) {
            Status.SUCCESS -> viewModel._uiState.update { it.copy(imageUrl = dataState.data, isUploadingImage = false) }
            Status.FAILURE -> {
                viewModel._uiState.update { it.copy(isUploadingImage = false) }
                // Falls back to the localized upload error when the repository gives no message.
                val message = dataState.message ?: getString(Res.string.notices_err_upload_image)
                Toast.show(ToastData(message, ToastType.Error))
            }
            else -> {}
        }
    }
}
