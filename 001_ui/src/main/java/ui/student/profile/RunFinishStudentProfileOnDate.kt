/*
 * Finishes the current student's profile on the given date, then saves the student as inactive. It
 * leaves the screen only after both network calls return data, and a failure in either call shows
 * the server message as an error toast.
 */
package ui.student.profile

import androidx.lifecycle.viewModelScope
import data.localDb.enumPackage.ActiveCloseStatus
import data.network.Status
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import platform.Toast
import platform.ToastData
import platform.ToastType

internal suspend fun StudentProfileViewModel.runFinishStudentProfileOnDate(
    finishDate: LocalDate, interActor: StudentProfileInterActor
) {
    networkRepository.finishStudentProfile(
        studentId = studentId, endDate = finishDate
    ).collect { response ->
        when (response.status) {
            Status.SUCCESS -> {
                // The upsert runs in a new viewModelScope coroutine, so the outer collect does not
                // wait for it. A success without data skips the upsert entirely.
                if (response.data != null) {
                    // Once the profile is finished, the student is also stored as inactive
                    viewModelScope.launch {
                        // currentState.student must be non-null here, otherwise the !! throws
                        // before the upsert is sent.
                        networkRepository.upsert(
                            currentState.student!!.copy(
                                status = ActiveCloseStatus.InActive
                            )
                        ).collect { response ->
                            when (response.status) {
                                Status.SUCCESS -> {
                                    if (response.data != null) {
                                        // Navigation waits until the stored student comes back
                                        // with data.
                                        interActor.backPress()
                                    }
                                }

                                Status.FAILURE -> {
                                    val message = response.message
                                    Toast.show(ToastData(message ?: "An error occurred", ToastType.Error))
                                }

                                Status.LOADING -> {

                                }
                            }
                        }
                    }
                }
            }

            Status.FAILURE -> {
                val message = response.message
                // A null message falls back to the generic error text.
                Toast.show(ToastData(message ?: "An error occurred", ToastType.Error))
            }

            Status.LOADING -> {

            }
        }

    }
}
