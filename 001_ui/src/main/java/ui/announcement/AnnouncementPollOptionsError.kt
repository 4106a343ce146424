/*
 * Sets the poll-options error in the announcement list UI state to the localized minimum-options
 * message. Only that field changes, and execute suspends while getString resolves the resource.
 */
package ui.announcement

import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_min_options

internal class AnnouncementPollOptionsError(
    private val viewModel: AnnouncementListViewModel,
) {
    suspend fun execute() {
        val msg = getString(Res.string.notices_min_options)
        viewModel._uiState.update { prev ->
            prev.copy(
                createDialogPollOptionsError = msg
            )
        }
    }
}
