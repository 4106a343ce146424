/*
 * Feeds each course-detail DataState that the flow emits into the view model's shared _uiState,
 * delegating the success/failure split to ApiResponseHandler.handle.
 */
package ui.courses.detail

import data.network.DataState
import data.network.dto.CourseDetailDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import utils.ApiResponseHandler

internal class LoadCourseCollector(private val viewModel: CourseDetailViewModel) : FlowCollector<DataState<CourseDetailDto>> {
    override suspend fun emit(value: DataState<CourseDetailDto>) {
        with(ApiResponseHandler) {
            // Both outcomes clear isLoading. Success also clears loadError and stores the payload,
            // while a failure with a null message stores an empty string, so loadError is non-null
            // after any failure.
            value.handle(
                onSuccess = { payload ->
                    viewModel._uiState.update { it.copy(isLoading = false, loadError = null, detail = payload) }
                },
                onFailure = { err -> viewModel._uiState.update { it.copy(isLoading = false, loadError = err ?: "") } },
            )
        }
    }
}
