package ui.courses.lesson

import data.network.DataState
import data.network.dto.CourseNoteDto
import kotlinx.coroutines.flow.FlowCollector
import platform.errorToast
import utils.ApiResponseHandler

/**
 * Success swaps in the returned notes list; failure leaves state unchanged and only shows the
 * message.
 */
internal class DeleteNoteCollector(
    private val viewModel: CourseLessonViewModel,
) : FlowCollector<DataState<List<CourseNoteDto>>> {
    override suspend fun emit(response: DataState<List<CourseNoteDto>>) {
        ApiResponseHandler.handle<List<CourseNoteDto>>(
            response,
            onSuccess = { notes -> viewModel.updateState { copy(notes = notes) } },
            onFailure = { msg -> errorToast(msg) },
        )
    }
}
