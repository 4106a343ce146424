/*
 * Handles each state of a video retry request. Success calls the view model's load so the course
 * is fetched again. Failure shows an error toast, using "An error occurred" when the error message
 * is null. Loading states change nothing.
 */
package ui.courses.detail

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import platform.Toast
import platform.ToastData
import platform.ToastType
import utils.ApiResponseHandler

internal class RetryVideoResponseCollector(
    private val viewModel: CourseDetailViewModel,
) : FlowCollector<DataState<JsonElement>> {
    override suspend fun emit(value: DataState<JsonElement>) {
        with(ApiResponseHandler) {
            value.handle(
                onLoading = { },
                onSuccess = {
                    viewModel.load()
                },
                onFailure = { error ->
                    Toast.show(
                        ToastData(error ?: "An error occurred", ToastType.Error),
                    )
                },
            )
        }
    }
}
