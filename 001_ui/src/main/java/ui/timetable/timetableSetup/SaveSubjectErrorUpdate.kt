/*
 * Looks up the localized subject-name-required text and stores it as the dialog's name error in
 * the view model's UI state.
 */
package ui.timetable.timetableSetup

import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_subject_name_required

internal class SaveSubjectErrorUpdate(
    private val viewModel: TimetableSetupViewModel
) {
    suspend operator fun invoke() {
        // getString suspends, so it runs here before update, whose lambda cannot suspend.
        val msg = getString(Res.string.academics_subject_name_required)
        viewModel._uiState.update {
            it.copy(dialogSubjectNameError = msg)
        }
    }
}
