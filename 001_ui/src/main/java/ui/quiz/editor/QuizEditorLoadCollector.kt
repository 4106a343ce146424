package ui.quiz.editor

import data.network.DataState
import data.network.Status
import data.network.dto.QuizDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Quiz para editar (plataforma o curso): rellena el formulario de ajustes y elige el paso del wizard. */
internal class QuizEditorLoadCollector(
    private val viewModel: QuizEditorViewModel,
) : FlowCollector<DataState<QuizDto>> {
    override suspend fun emit(state: DataState<QuizDto>) {
        when (state.status) {
            // Success with null data changes nothing, so quizListLoading stays set.
            Status.SUCCESS -> state.data?.let { quiz ->
                if (viewModel.currentState.isCourse()) {
                    viewModel._uiState.update { s ->
                        s.copy(
                            editingQuiz = quiz,
                            step = 2,
                            setup = s.setup.copy(
                                title = quiz.title,
                                passPct = quiz.passPct,
                            ),
                            quizListLoading = false,
                        )
                    }
                } else {
                    viewModel._uiState.update { s ->
                        val step = if (quiz.status == "draft" && quiz.questions.isNotEmpty()) 2 else 1
                        s.copy(
                            editingQuiz = quiz,
                            targetCount = quiz.targetCount,
                            setup = QuizSetupForm(
                                title = quiz.title,
                                subject = quiz.subject ?: "",
                                mode = quiz.mode,
                                passPct = quiz.passPct,
                                closeMode = if (quiz.closesAt == null) QuizCloses.Never else QuizCloses.Keep,
                                closesAt = quiz.closesAt,
                                timeLimitMin = quiz.timeLimitSec?.let { it / 60 },
                                showRanking = quiz.showRanking,
                                targetAll = quiz.targetType == "all",
                                targetBatchIds = quiz.targetBatchIds.toSet(),
                            ),
                            quizListLoading = false,
                            step = step,
                        )
                    }
                }
            }
            Status.FAILURE -> viewModel._uiState.update {
                it.copy(quizListLoading = false, errorMessage = state.message.orEmpty())
            }
            Status.LOADING -> Unit
        }
    }
}
