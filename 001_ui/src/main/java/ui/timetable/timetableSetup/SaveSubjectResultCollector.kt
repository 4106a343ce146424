/*
 * Handles each status emitted while a subject is saved. Success sends a tracking event labelled
 * create or edit and clears isSavingSubject. Failure sends a failure event, clears the flag and
 * shows an error toast. Loading changes nothing.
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
import lorriza.composeapp.generated.resources.academics_could_not_save_subject

internal class SaveSubjectResultCollector(
    private val viewModel: TimetableSetupViewModel,
    private val state: TimetableSetupUiState
) : FlowCollector<DataState<UpsertData?>> {
    override suspend fun emit(value: DataState<UpsertData?>) {
        when (value.status) {
            Status.SUCCESS -> {
                // The label comes from the state captured at construction, not the current one: an
                // editingSubjectId of 0 gives "create", and 7 gives "edit".
                viewModel.track(
                    "ui2_timetable_subject_save_done",
                    if (state.editingSubjectId == 0) "create" else "edit"
                )
                viewModel._uiState.update {
                    it.copy(isSavingSubject = false)
                }
            }
            Status.FAILURE -> {
                viewModel.track("ui2_timetable_subject_save_failed")
                viewModel._uiState.update {
                    it.copy(isSavingSubject = false)
                }
                // Uses the localized fallback only when the result carries no message.
                val msg = value.message ?: getString(Res.string.academics_could_not_save_subject)
                Toast.show(ToastData(message = msg, type = ToastType.Error))
            }
            Status.LOADING -> Unit
        }
    }
}
