/*
 * Handles each state of a course-deletion request. Loading states change nothing. Success
 * navigates back. Failure clears the view model's isWorking flag and shows an error toast.
 */
package ui.courses.detail

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonElement
import navigation.NavigationCommand
import platform.errorToast
import utils.ApiResponseHandler

internal class CourseDeleteResponseCollector(
    private val interActor: CourseDetailInterActor,
    private val viewModel: CourseDetailViewModel,
) : FlowCollector<DataState<JsonElement>> {
    override suspend fun emit(value: DataState<JsonElement>) {
        with(ApiResponseHandler) {
            value.handle(
                onLoading = { },
                onSuccess = {
                    interActor.navigator.navigate(NavigationCommand.Back)
                },
                onFailure = { error ->
                    viewModel._uiState.update { it.copy(isWorking = false) }
                    errorToast(error)
                },
            )
        }
    }
}
