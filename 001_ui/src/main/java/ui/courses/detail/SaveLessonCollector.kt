/*
 * Applies each state of a lesson-save request to the view model: success stores the returned
 * course detail and closes the form, and failure shows the message. The lesson ids captured before
 * saving let a newly created quiz be told apart afterward.
 */
package ui.courses.detail

import kotlinx.coroutines.flow.update
import data.network.DataState
import data.network.Status
import data.network.dto.CourseDetailDto
import kotlinx.coroutines.flow.FlowCollector
import platform.errorToast

internal class SaveLessonCollector(
    private val viewModel: CourseDetailViewModel,
    private val form: LessonForm,
    private val lessonIdsBefore: Set<Int>,
) : FlowCollector<DataState<CourseDetailDto>> {

    override suspend fun emit(response: DataState<CourseDetailDto>) {
        when (response.status) {
            Status.LOADING -> Unit
            Status.SUCCESS -> {
                // A success without data returns before isWorking is cleared, so the flag
                // keeps its earlier value.
                val data = response.data ?: return
                viewModel._uiState.update { it.copy(isWorking = false, detail = data, lessonForm = null) }
                // A newly created quiz is opened in the quiz editor right away
                if (form.lessonId == null && form.type == "quiz") {
                    // find takes the first match in allLessons order, so only one quiz opens even
                    // if several new ones appear.
                    val newQuiz = viewModel.allLessons().find { l ->
                        l.type == "quiz" && l.lessonId !in lessonIdsBefore
                    }
                    if (newQuiz != null) {
                        viewModel.openQuizEditor(newQuiz.lessonId, newQuiz.title)
                    }
                }
            }
            Status.FAILURE -> {
                viewModel._uiState.update { it.copy(isWorking = false) }
                errorToast(response.message)
            }
        }
    }
}
