/*
 * Reads the localized select-subject string and stores it as the cell assignment error in the view
 * model's UI state.
 */
package ui.timetable.timetableSetup

import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_select_subject

internal suspend fun cellErrorUpdate(viewModel: TimetableSetupViewModel) {
    val error = getString(Res.string.academics_select_subject)
    // The copy changes only this field and leaves the rest of the state as it was.
    viewModel._uiState.update { it.copy(cellAssignmentError = error) }
}
