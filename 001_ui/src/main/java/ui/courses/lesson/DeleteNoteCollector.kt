/*
 * Applies each delete-note response to the lesson UI state: success replaces notes with the
 * returned list, and failure only shows an error toast.
 */
package ui.courses.lesson

import data.network.DataState
import data.network.dto.CourseNoteDto
import kotlinx.coroutines.flow.FlowCollector
import platform.errorToast
import kotlinx.coroutines.flow.update
import utils.ApiResponseHandler.handle

internal class DeleteNoteCollector(
    private val viewModel: CourseLessonViewModel,
) : FlowCollector<DataState<List<CourseNoteDto>>> {
    override suspend fun emit(response: DataState<List<CourseNoteDto>>) {
        // On failure, notes stays unchanged, so the note remains listed.
        response.handle(
            onSuccess = { notes -> viewModel._uiState.update { it.copy(notes = notes) } },
            onFailure = { msg -> errorToast(msg) },
        )
    }
}
