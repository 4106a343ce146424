/*
 * Shows an error toast for each delete result that ApiResponseHandler reports as a failure;
 * success does nothing.
 */
package ui.revenue.collected

import data.network.DataState
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import platform.Toast
import platform.ToastData
import platform.ToastType
import utils.ApiResponseHandler

internal object DeleteKindResultCollector : FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(value: DataState<UpsertData>) {
        with(ApiResponseHandler) {
            value.handle(
                onSuccess = {},
                onFailure = { Toast.show(ToastData(it ?: "An error occurred", ToastType.Error)) },
            )
        }
    }
}
