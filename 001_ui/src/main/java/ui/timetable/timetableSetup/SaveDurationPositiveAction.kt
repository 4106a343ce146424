/*
 * Puts the localized positive-duration message into the dialog's period-duration error field of
 * the shared UI state.
 */
package ui.timetable.timetableSetup

import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_duration_positive

internal class SaveDurationPositiveAction(
    private val viewModel: TimetableSetupViewModel,
) {
    suspend operator fun invoke() {
        // Resolved before update, so update's retry loop only copies state and does no resource
        // lookup.
        val msg = getString(Res.string.academics_duration_positive)
        viewModel._uiState.update { it.copy(dialogPeriodDurationError = msg) }
    }
}
