/*
 * Deletes one student note by id and reports the result only through a success or error toast,
 * without changing the rest of the UI state.
 */
package ui.student.profile

import data.network.Status
import kotlinx.coroutines.flow.update
import platform.ToastType
import platform.toastRes
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_note_deleted
import lorriza.composeapp.generated.resources.uxf_delete_failed

internal suspend fun StudentProfileViewModel.runDeleteStudentNote(noteId: Int) {
    // deleteNoteId is cleared before the request starts, so it is already null whichever way the
    // deletion ends.
    _uiState.update {
        it.copy(
            deleteNoteId = null
        )
    }
    networkRepository.deleteStudentNote(
        studentNoteId = noteId
    )
        .collect { dataState ->
            when (dataState.status) {
                Status.SUCCESS -> {
                    toastRes(Res.string.uxf2_note_deleted, ToastType.Success)
                }

                Status.FAILURE -> {
                    toastRes(Res.string.uxf_delete_failed, ToastType.Error)
                }

                Status.LOADING -> {

                }
            }
        }
}
