/*
 * Deletes the current student through the repository's result flow. When the deletion returns
 * data, it ends the loading state and leaves the screen. When it fails, it ends the loading state
 * and shows an error toast.
 */
package ui.student.profile

import data.network.Status
import kotlinx.coroutines.flow.update
import platform.ToastType
import platform.toastRes
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf_delete_failed

internal suspend fun StudentProfileViewModel.runDeleteStudent(interActor: StudentProfileInterActor) {
    networkRepository.deleteStudent(studentId = studentId).collect {
        when (it.status) {
            Status.SUCCESS -> {
                // A success without data changes nothing, so isLoading stays as it was and the
                // screen remains open.
                if (it.data != null) {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                        )
                    }
                    interActor.backPress()
                }
            }

            // Failure also clears isLoading, so loading ends before the error toast appears.
            Status.FAILURE -> {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                    )
                }
                toastRes(Res.string.uxf_delete_failed, ToastType.Error)
            }

            Status.LOADING -> {

            }
        }
    }
}
