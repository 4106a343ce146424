package ui.courses.lesson

import androidx.lifecycle.viewModelScope
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import platform.errorToast

internal class OpenFileAction(
    private val viewModel: CourseLessonViewModel,
    private val interActor: CourseLessonViewModelInterActor
) {
    suspend fun run() {
        if (!viewModel.currentState.isPreview) {
            // Collects every emission until the flow ends. LOADING is skipped, and in this branch
            // isWorking is reset only on FAILURE.
            viewModel.repository.lessonFile(viewModel.lessonId).collect { result ->
                when (result.status) {
                    Status.LOADING -> {
                        // Do nothing
                    }

                    Status.SUCCESS -> {
                        // Reading is launched as a separate coroutine so it doesn't suspend this
                        // collection.
                        result.data?.let { file ->
                            viewModel.viewModelScope.launch { interActor.read(file.url) }
                        }
                    }

                    Status.FAILURE -> {
                        val message = result.message

                        viewModel._uiState.update { state ->
                            state.copy(isWorking = false)
                        }

                        errorToast(message)
                    }
                }
            }
        } else {
            // Preview takes the file URL from the course data. A missing course, lesson or URL
            // clears isWorking.
            viewModel.repository.course(viewModel.courseId)
                .first { it.status != Status.LOADING }
                .data
                ?.sections
                ?.flatMap { it.lessons }
                ?.find { it.lessonId == viewModel.lessonId }
                ?.fileUrl
                ?.let {
                    interActor.read(it)
                } ?: viewModel._uiState.update { state ->
                state.copy(isWorking = false)
            }
        }
    }
}
