/*
 * Turns the retry flow for one video into UI state: loading raises isWorking, and success lowers
 * it and shows a confirming toast.
 */
package ui.courses.detail

import kotlinx.coroutines.flow.update
import data.network.Status
import platform.errorToast
import platform.successToast

/**
 * Failure clears the working flag and shows the message as a toast.
 */
internal suspend fun CourseDetailViewModel.retryVideo(videoId: Int) {
    // Suspends until the repository flow completes, so the caller's coroutine is held for the
    // whole request.
    repository.retryVideo(videoId).collect { response ->
        when (response.status) {
            Status.LOADING -> _uiState.update { it.copy(isWorking = true) }
            Status.SUCCESS -> {
                _uiState.update { it.copy(isWorking = false) }
                successToast("Re-encoding started")
            }
            Status.FAILURE -> {
                _uiState.update { it.copy(isWorking = false) }
                errorToast(response.message)
            }
        }
    }
}
