/*
 * Applies each state from a note save to the profile state and shows a matching toast.
 * SaveStudentNoteCoroutine sets isSavingNote to true before collecting with this class, and both
 * settled outcomes set it back to false.
 */
package ui.student.profile

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import platform.ToastType
import platform.toastRes
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_note_saved
import lorriza.composeapp.generated.resources.uxf_save_failed_kept

internal class SaveStudentNoteCollector(
    private val viewModel: StudentProfileViewModel,
) : FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(dataState: DataState<UpsertData>) {
        when (dataState.status) {
            Status.SUCCESS -> {
                viewModel._uiState.update {
                    // Only success clears editingNote and editingNoteText, so a failed save keeps
                    // the edited note and its text in place.
                    it.copy(editingNote = null, editingNoteText = "", isSavingNote = false)
                }
                toastRes(Res.string.uxf2_note_saved, ToastType.Success)
            }

            Status.FAILURE -> {
                viewModel._uiState.update { it.copy(isSavingNote = false) }
                toastRes(Res.string.uxf_save_failed_kept, ToastType.Error)
            }

            // Loading leaves isSavingNote true until a settled state arrives.
            Status.LOADING -> Unit
        }
    }
}
