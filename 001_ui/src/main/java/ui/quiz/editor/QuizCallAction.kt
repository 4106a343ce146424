package ui.quiz.editor

import data.network.DataState
import data.network.dto.QuizDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** Runs [call] for the quiz and applies the returned quiz to the state. */
internal class QuizCallAction(
    private val call: (Int) -> Flow<DataState<QuizDto>>,
    private val quizId: Int,
    private val viewModel: QuizEditorViewModel,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each invocation calls call with the same quizId fixed at construction.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        call(quizId).collect(QuizCallCollector(viewModel))
    }
}
