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
            // Success with null data leaves savingSetup true.
            Status.SUCCESS -> state.data?.let { quiz ->
                viewModel._uiState.update { s ->
                    s.copy(
                        step = 2,
                        editingQuiz = quiz,
                        targetCount = quiz.targetCount,
                        savingSetup = false,
                        showSetupErrors = false,
                        openPasteAfterSetup = s.openPasteAfterSetup && quiz.questions.isEmpty(),
                    )
                }
            }
            Status.FAILURE -> {
                val msg = state.message
                viewModel._uiState.update { it.copy(savingSetup = false) }
                // The error goes into the setup form, not the screen-level errorMessage.
                viewModel.setup(QuizEditorSetupMessageUpdate(msg))
            }
            Status.LOADING -> Unit
        }
    }
}
