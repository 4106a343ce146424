package ui.courses.lesson

import data.network.DataState
import data.network.dto.CourseDoubtDto
import kotlinx.coroutines.flow.FlowCollector
import platform.errorToast
import platform.successToast
import utils.ApiResponseHandler

/**
 * Both outcomes clear isAskingDoubt, but only success clears doubtDraft and replaces doubts with
 * the returned list, so a failed send keeps the typed question.
 */
internal class AskDoubtCollector(
    private val viewModel: CourseLessonViewModel,
    private val sentMsg: String,
) : FlowCollector<DataState<List<CourseDoubtDto>>> {
    override suspend fun emit(response: DataState<List<CourseDoubtDto>>) {
        ApiResponseHandler.handle<List<CourseDoubtDto>>(
            response,
            onSuccess = { doubts ->
                viewModel.updateState { copy(isAskingDoubt = false, doubts = doubts, doubtDraft = "") }
                successToast(sentMsg)
            },
            onFailure = { msg ->
                viewModel.updateState { copy(isAskingDoubt = false) }
                errorToast(msg)
            },
        )
    }
}
