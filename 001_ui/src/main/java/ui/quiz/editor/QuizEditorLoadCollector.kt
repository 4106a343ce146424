/*
 * Applies each quiz load state to the view model's shared _uiState. Success copies the quiz into
 * the setup fields and picks the wizard step, failure stores the message in loadError, and loading
 * leaves the state as it is. Course quizzes take only the title and pass percentage into the
 * existing setup, while other quizzes get a whole new setup form.
 */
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
            // Success with null data changes nothing, so isLoading stays set.
            Status.SUCCESS -> state.data?.let { quiz ->
                if (viewModel.currentState.isCourse) {
                    // Course quizzes always open at step 2 and keep every other setup field
                    // already in state.
                    viewModel._uiState.update { s ->
                        s.copy(
                            quiz = quiz,
                            step = 2,
                            setup = s.setup.copy(
                                title = quiz.title,
                                passPct = quiz.passPct,
                            ),
                            isLoading = false,
                        )
                    }
                } else {
                    viewModel._uiState.update { s ->
                        val step = if (quiz.status == "draft" && quiz.questions.isNotEmpty()) 2 else 1
                        s.copy(
                            quiz = quiz,
                            targetCount = quiz.targetCount,
                            setup = QuizSetupForm(
                                title = quiz.title,
                                subject = quiz.subject ?: "",
                                mode = quiz.mode,
                                passPct = quiz.passPct,
                                closes = if (quiz.closesAt == null) QuizCloses.Never else QuizCloses.Keep,
                                keptClosesAt = quiz.closesAt,
                                timeLimitMin = quiz.timeLimitSec?.let { it / 60 },
                                showRanking = quiz.showRanking,
                                allStudents = quiz.targetType == "all",
                                batchIds = quiz.targetBatchIds.toSet(),
                            ),
                            isLoading = false,
                            step = step,
                        )
                    }
                }
            }
            Status.FAILURE -> viewModel._uiState.update {
                // A null message becomes an empty loadError.
                it.copy(isLoading = false, loadError = state.message.orEmpty())
            }
            Status.LOADING -> Unit
        }
    }
}
