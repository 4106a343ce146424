/*
 * Applies course-detail responses to the view model. Success stores the received detail and clears
 * isWorking. Failure clears isWorking, shows the error and calls load again.
 */
package ui.courses.detail

import data.network.DataState
import data.network.dto.CourseDetailDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import platform.errorToast
import utils.ApiResponseHandler

internal class CourseDetailResponseCollector(
    private val viewModel: CourseDetailViewModel,
) : FlowCollector<DataState<CourseDetailDto>> {
    override suspend fun emit(value: DataState<CourseDetailDto>) {
        with(ApiResponseHandler) {
            value.handle(
                onLoading = { },
                onSuccess = { data ->
                    viewModel._uiState.update { it.copy(isWorking = false, detail = data) }
                },
                onFailure = { errorMsg ->
                    viewModel._uiState.update { it.copy(isWorking = false) }
                    errorToast(errorMsg)
                    viewModel.load()
                },
            )
        }
    }
}
