/*
 * Collects the state flow of an assignment delete, ignoring every non-failure state and, on
 * failure, tracking an event and showing an error toast.
 */
package ui.timetable.timetableSetup

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_could_not_delete_assignment

internal class ConfirmDeleteAssignmentCollector(
    private val viewModel: TimetableSetupViewModel,
) : FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(value: DataState<UpsertData>) {
        if (value.status != Status.FAILURE) return
        viewModel.track("ui2_timetable_assignment_delete_failed")
        // The server message is shown when present; a null message falls back to the localized
        // default text.
        Toast.show(ToastData(value.message ?: getString(Res.string.academics_could_not_delete_assignment), ToastType.Error))
    }
}
