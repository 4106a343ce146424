package ui.courses.detail

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import navigation.NavigationCommand
import platform.errorToast
import utils.ApiResponseHandler

internal class CourseDeleteResponseCollector(
    private val interActor: CourseDetailInterActor,
    private val viewModel: CourseDetailViewModel,
) : FlowCollector<DataState<JsonElement?>> {
    override suspend fun emit(value: DataState<JsonElement?>) {
        with(ApiResponseHandler) {
            // Success navigates back and leaves the loading flag as it is. Failure keeps the
            // screen open, clears the flag and shows the error.
            value.handle(
                loadingState = { },
                successState = {
                    interActor.navigator.navigate(NavigationCommand.Back)
                },
                failureState = { error ->
                    viewModel.updateState { it.copy(isLoading = false) }
                    errorToast(error)
                },
            )
        }
    }
}
