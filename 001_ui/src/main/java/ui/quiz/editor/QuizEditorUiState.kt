/*
 * Holds one immutable snapshot of the quiz editor screen: current step, loading and error flags,
 * the loaded quiz and its forms, paste-dialog text and parsed rows, a pending delete, and
 * course-lesson sources and results.
 */
package ui.quiz.editor

import data.domain.useCaseModel.BatchListItem
import data.network.dto.CourseQuizResultDto
import data.network.dto.CourseQuizSourceDto
import data.network.dto.QuizDto
import data.network.dto.QuizQuestionDto

data class QuizEditorUiState(
    val step: Int = 1,
    val isLoading: Boolean = false,
    val loadError: String? = null,
    val quiz: QuizDto? = null,
    val setup: QuizSetupForm = QuizSetupForm(),
    val batches: List<BatchListItem> = emptyList(),
    val targetCount: Int? = null,
    val form: QuizQuestionForm = QuizQuestionForm(),
    val pasteOpen: Boolean = false,
    val pasteText: String = "",
    val pasteRows: List<PasteRow>? = null,
    val deleteTarget: QuizQuestionDto? = null,
    val isWorking: Boolean = false,
    val justPublished: Boolean = false,
    val canDelete: Boolean = false,
    // Requests that the paste dialog be opened once setup has finished.
    val openPasteAfterSetup: Boolean = false,
    // Non-null when the quiz belongs to a course lesson; see isCourse.
    val courseLessonId: Int? = null,
    val sources: List<CourseQuizSourceDto>? = null,
    val sourcesOpen: Boolean = false,
    val classResults: List<CourseQuizResultDto>? = null,
) {
    val isCourse: Boolean get() = courseLessonId != null
    /**
     * Yields an empty list when no quiz is loaded or its questions are null.
     */
    val questions: List<QuizQuestionDto> get() = quiz?.questions.orEmpty()
    /**
     * Only an explicit true locks; a null quiz or null flag counts as unlocked.
     */
    val locked: Boolean get() = quiz?.questionsLocked == true
}
