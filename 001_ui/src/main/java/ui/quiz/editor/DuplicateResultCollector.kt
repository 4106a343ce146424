/*
 * Handles the result flow of duplicating a quiz. A success with data clears isWorking and opens
 * the editor screen for the copy, clearing the back stack. A failure clears isWorking and reports
 * the message through the view model. Loading emits are ignored.
 */
package ui.quiz.editor

import data.network.DataState
import data.network.Status
import data.network.dto.QuizDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.NavigationCommand

internal class DuplicateResultCollector(
    private val viewModel: QuizEditorViewModel,
    private val actor: QuizEditorInterActor
) : FlowCollector<DataState<QuizDto>> {
    override suspend fun emit(value: DataState<QuizDto>) {
        when (value.status) {
            // A success with null data leaves isWorking unchanged and does not navigate.
            Status.SUCCESS -> value.data?.let { copy ->
                viewModel._uiState.update { it.copy(isWorking = false) }
                // The navigation happens after the state update, and it targets the new copy
                // rather than the quiz that was duplicated.
                actor.navigator.navigate(
                    NavigationCommand.ToAndClear(
                        route = AppScreens.QuizEditorScreen.route,
                        json  = buildJsonObject {
                            // The route argument is a JSON object holding the copy's id, so quizId
                            // 42 gives {"quizId":42}.
                            put("quizId", JsonPrimitive(copy.quizId))
                        }.toString(),
                    )
                )
            }

            Status.FAILURE -> viewModel.let {
                val m = value.message
                it._uiState.update { s -> s.copy(isWorking = false) }
                it.error(m)
            }

            Status.LOADING -> Unit
        }
    }
}
