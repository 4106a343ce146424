/*
 * Collects doubt-list loading states for CourseLessonViewModel and writes each successful list
 * into its UI state.
 */
package ui.courses.lesson

import data.network.DataState
import data.network.dto.CourseDoubtDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import utils.ApiResponseHandler.handle

private class LoadForStudentCollector<T>(
    private val viewModel: CourseLessonViewModel,
) : FlowCollector<DataState<List<CourseDoubtDto>>> {

    override suspend fun emit(value: DataState<List<CourseDoubtDto>>) {
        // Only a success callback is supplied here, and each success replaces the whole doubts
        // list.
        value.handle(
            onSuccess = { doubts ->
                viewModel._uiState.update { it.copy(doubts = doubts) }
                Unit
            },
        )
    }
}
