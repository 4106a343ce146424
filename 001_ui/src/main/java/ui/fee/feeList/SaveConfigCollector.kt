/*
 * Receives DataState<UserSettingsDto> emissions from a flow and passes each one to
 * ApiResponseHandler.handle. A success stores the settings in viewModel.sharePref.userSettings, a
 * failure shows an error toast, and loading is ignored.
 */
package ui.fee.feeList

import data.network.DataState
import data.network.dto.UserSettingsDto
import kotlinx.coroutines.flow.FlowCollector
import platform.Toast
import platform.ToastData
import platform.ToastType
import utils.ApiResponseHandler

internal class SaveConfigCollector(
    private val viewModel: FeeCategoryListViewModel
) : FlowCollector<DataState<UserSettingsDto>> {
    override suspend fun emit(response: DataState<UserSettingsDto>) {
        with(ApiResponseHandler) {
            response.handle(
                onSuccess = { dto ->
                    viewModel.sharePref.userSettings = dto
                },
                onFailure = { message ->
                    Toast.show(ToastData(message = message ?: "An error occurred", type = ToastType.Error))
                },
                onLoading = {}
            )
        }
    }
}
