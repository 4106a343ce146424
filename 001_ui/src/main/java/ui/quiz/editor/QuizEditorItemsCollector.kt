/*
 * Replaces the editor state's batches with each emitted list, so the latest emission wins and an
 * empty list clears them.
 */
package ui.quiz.editor

import data.domain.useCaseModel.BatchListItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class QuizEditorItemsCollector(
    private val viewModel: QuizEditorViewModel
) : FlowCollector<List<BatchListItem>> {
    override suspend fun emit(value: List<BatchListItem>) {
        val items = value
        viewModel._uiState.update {
            it.copy(batches = items)
        }
    }
}
