package ui.courses.detail

import data.network.DataState
import data.network.dto.CourseDetailDto
import kotlinx.coroutines.flow.FlowCollector
import platform.errorToast
import utils.ApiResponseHandler

internal class CourseDetailResponseCollector(
    private val viewModel: CourseDetailViewModel,
) : FlowCollector<DataState<CourseDetailDto>> {
    override suspend fun emit(value: DataState<CourseDetailDto>) {
        with(ApiResponseHandler) {
            // Loading emits change nothing. Success stores the course and clears the loading flag.
            // Failure clears the flag, shows the error and calls load() again.
            value.handle(
                loadingState = { },
                successState = { data ->
                    viewModel.updateState { it.copy(isLoading = false, course = data) }
                },
                failureState = { errorMsg ->
                    viewModel.updateState { it.copy(isLoading = false) }
                    errorToast(errorMsg)
                    viewModel.load()
                },
            )
        }
    }
}
