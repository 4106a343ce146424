/*
 * Turns each result of a schedule save flow into UI feedback on the shared view model. Success and
 * failure both clear isSavingSchedule. Failure also shows an error toast, using the result's
 * message or a localized fallback when that message is null.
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
import lorriza.composeapp.generated.resources.academics_could_not_save_schedule

internal class PersistScheduleResultCollector(
    private val viewModel: TimetableSetupViewModel
) : FlowCollector<DataState<UpsertData?>> {
    override suspend fun emit(value: DataState<UpsertData?>) {
        when (value.status) {
            Status.SUCCESS -> viewModel._uiState.update { it.copy(isSavingSchedule = false) }

            Status.FAILURE -> {
                viewModel._uiState.update { it.copy(isSavingSchedule = false) }
                Toast.show(
                    ToastData(
                        message = value.message
                            ?: getString(Res.string.academics_could_not_save_schedule),
                        type = ToastType.Error
                    )
                )
            }

            // Loading emissions leave the UI state as it is, so isSavingSchedule keeps its current
            // value until success or failure arrives.
            Status.LOADING -> Unit
        }
    }
}
