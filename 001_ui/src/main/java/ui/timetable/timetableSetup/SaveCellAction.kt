/*
 * Saves one timetable slot through the view model's repository and reacts to each result the flow
 * emits. Success and failure both log an event and clear isSavingCell, and failure also shows an
 * error toast.
 */
package ui.timetable.timetableSetup

import data.domain.model.TimetableSlot
import data.network.Status
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_could_not_save_slot

internal class SaveCellAction(
    private val viewModel: TimetableSetupViewModel,
    private val slot: TimetableSlot,
) {
    suspend operator fun invoke() {
        // Collecting runs until the repository flow completes, so invoke suspends for the whole
        // save.
        viewModel.timetableRepository.upsertSlot(slot).collect { result ->
            when (result.status) {
                Status.SUCCESS -> {
                    viewModel.track("ui2_timetable_cell_save_done")
                    viewModel._uiState.update { it.copy(isSavingCell = false) }
                }
                Status.FAILURE -> {
                    viewModel.track("ui2_timetable_cell_save_failed")
                    viewModel._uiState.update { it.copy(isSavingCell = false) }
                    // The repository's message is used when present, and the localized
                    // could-not-save string only when it is null.
                    Toast.show(
                        ToastData(
                            message = result.message ?: getString(
                                Res.string.academics_could_not_save_slot,
                            ),
                            type = ToastType.Error,
                        ),
                    )
                }
                // Loading emissions change nothing, so isSavingCell stays as it is until success
                // or failure arrives.
                Status.LOADING -> Unit
            }
        }
    }
}
