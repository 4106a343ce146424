package ui.quiz.editor

import data.network.DataState
import data.network.Status
import data.network.dto.QuizDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class PublishResultCollector(
    private val viewModel: QuizEditorViewModel
) : FlowCollector<DataState<QuizDto>> {
    override suspend fun emit(value: DataState<QuizDto>) {
        when (value.status) {
            // A success with null data changes nothing, so isWorking keeps its value.
            Status.SUCCESS -> value.data?.let { pub ->
                viewModel._uiState.update {
                    // The returned quiz replaces state.quiz, and justPublished becomes true on any
                    // success with data.
                    it.copy(
                        quiz = pub,
                        isWorking = false,
                        justPublished = true,
                    )
                }
            }

            Status.FAILURE -> viewModel.let {
                val msg = value.message
                it._uiState.update { s -> s.copy(isWorking = false) }
                it.error(msg)
            }

            Status.LOADING -> Unit
        }
    }
}
