package ui.courses.lesson

import data.network.DataState
import data.network.dto.CourseDoubtDto
import kotlinx.coroutines.flow.FlowCollector
import platform.errorToast
import platform.successToast
import kotlinx.coroutines.flow.update
import utils.ApiResponseHandler.handle

/**
 * Both outcomes clear isWorking, but only success clears doubtDraft and replaces doubts with
 * the returned list, so a failed send keeps the typed question.
 */
internal class AskDoubtCollector(
    private val viewModel: CourseLessonViewModel,
    private val sentMsg: String,
) : FlowCollector<DataState<List<CourseDoubtDto>>> {
    override suspend fun emit(response: DataState<List<CourseDoubtDto>>) {
        response.handle(
            onSuccess = { doubts ->
                viewModel._uiState.update { it.copy(isWorking = false, doubts = doubts, doubtDraft = "") }
                successToast(sentMsg)
            },
            onFailure = { msg ->
                viewModel._uiState.update { it.copy(isWorking = false) }
                errorToast(msg)
            },
        )
    }
}
