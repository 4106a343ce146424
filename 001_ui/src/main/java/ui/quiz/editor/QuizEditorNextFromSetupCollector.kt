package ui.quiz.editor

import data.network.DataState
import data.network.Status
import data.network.dto.QuizDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Resultado de guardar los ajustes: pasa al paso 2 o muestra el error en el formulario. */
internal class QuizEditorNextFromSetupCollector(
    private val viewModel: QuizEditorViewModel,
) : FlowCollector<DataState<QuizDto>> {
    override suspend fun emit(state: DataState<QuizDto>) {
        when (state.status) {
            // Success with null data leaves isWorking true.
            Status.SUCCESS -> state.data?.let { quiz ->
                viewModel._uiState.update { s ->
                    s.copy(
                        step = 2,
                        quiz = quiz,
                        targetCount = quiz.targetCount,
                        isWorking = false,
                        openPasteAfterSetup = s.openPasteAfterSetup && quiz.questions.isEmpty(),
                    )
                }
            }
            Status.FAILURE -> {
                val msg = state.message
                viewModel._uiState.update { it.copy(isWorking = false) }
                // The error goes into the setup form, not the screen-level loadError.
                viewModel.setup(QuizEditorSetupMessageUpdate(msg))
            }
            Status.LOADING -> Unit
        }
    }
}
