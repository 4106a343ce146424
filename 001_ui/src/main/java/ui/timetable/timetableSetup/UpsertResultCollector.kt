/*
 * Handles each status emitted while an assignment is upserted. Loading is ignored; success and
 * failure both track an event and clear isSavingAssignment, and failure also shows an error toast.
 */
package ui.timetable.timetableSetup

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_could_not_save_assignment

internal class UpsertResultCollector(
    private val viewModel: TimetableSetupViewModel,
) : FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(result: DataState<UpsertData>) = when (result.status) {
        // The saving flag is cleared only on a final success or failure, so it stays set while
        // loading.
        Status.LOADING -> Unit
        Status.SUCCESS -> {
            viewModel.track("ui2_timetable_assignment_save_done")
            viewModel._uiState.update { it.copy(isSavingAssignment = false) }
        }
        Status.FAILURE -> {
            viewModel.track("ui2_timetable_assignment_save_failed")
            viewModel._uiState.update { it.copy(isSavingAssignment = false) }
            // The result's own message is used when present; if it is null, the localized
            // could-not-save text is shown instead.
            Toast.show(
                ToastData(
                    message = result.message ?: getString(Res.string.academics_could_not_save_assignment),
                    type    = ToastType.Error,
                )
            )
        }
    }
}
