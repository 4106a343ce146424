/*
 * Handles the states emitted while a subject is deleted, and acts on a FAILURE state only. On
 * failure it logs a tracking event and shows an error toast with the server message, or a
 * localized fallback when there is none. Loading and success states are ignored.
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
import lorriza.composeapp.generated.resources.academics_could_not_delete_subject

class ConfirmDeleteSubjectCollector(
    private val viewModel: TimetableSetupViewModel
) : FlowCollector<DataState<UpsertData?>> {
    override suspend fun emit(result: DataState<UpsertData?>) {
            if (result.status == Status.FAILURE) {
                viewModel.track("ui2_timetable_subject_delete_failed")
                Toast.show(ToastData(result.message ?: getString(Res.string.academics_could_not_delete_subject), ToastType.Error))
            }
    }
}
