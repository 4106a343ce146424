package ui.courses.detail

import data.network.Status
import platform.errorToast

/**
 * Failure clears the saving flag, stores the message in state and also shows it as a toast.
 */
internal suspend fun CourseDetailViewModel.retryVideo(videoId: Int) {
    repository.retryVideo(videoId).collect { response ->
        when (response.status) {
            Status.LOADING -> updateState { it.copy(isSavingLesson = true) }
            Status.SUCCESS -> {
                updateState { it.copy(isSavingLesson = false, actionSuccess = "Re-encoding started") }
            }
            Status.FAILURE -> {
                updateState { it.copy(isSavingLesson = false, errorMessage = response.message) }
                errorToast(response.message)
            }
        }
    }
}
