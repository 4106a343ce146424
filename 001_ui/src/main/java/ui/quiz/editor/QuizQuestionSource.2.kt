package ui.quiz.editor

import data.network.DataState
import data.network.dto.CourseQuizDto
import data.network.dto.QuizDto
import data.network.dto.toQuizDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Adapts a course-quiz flow to the [QuizDto] shape. Status and message are
 * preserved as-is — only the `data` field is converted.
 */
fun Flow<DataState<CourseQuizDto>>.asQuiz(): Flow<DataState<QuizDto>> =
    map { state -> DataState(state.status, state.data?.toQuizDto(), state.message) }
