/*
 * Sets the poll error in the announcement list UI state to the localized question-required
 * message. All other fields keep their values, and execute suspends while getString resolves it.
 */
package ui.announcement

import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_question_required

internal class AnnouncementPollQuestionError(
    private val viewModel: AnnouncementListViewModel,
) {
    suspend fun execute() {
        val msg = getString(Res.string.notices_question_required)
        viewModel._uiState.update { prev ->
            prev.copy(
                createDialogPollError = msg
            )
        }
    }
}
