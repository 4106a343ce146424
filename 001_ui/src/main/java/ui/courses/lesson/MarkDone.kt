package ui.courses.lesson

import data.network.dto.CourseProgressItemDto
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import platform.errorToast
import platform.successToast
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_marked_done
import lorriza.composeapp.generated.resources.courses_save_failed

internal suspend fun CourseLessonViewModel.markDone() {
    // Only the completion flag is sent; the other progress fields keep their defaults.
    val ok = repository.saveProgressQuietly(
        listOf(CourseProgressItemDto(lessonId, completed = true)),
    )
    // completed changes only after a successful save, so a failure leaves state untouched and
    // just shows an error toast.
    if (ok == true) {
        _uiState.update { it.copy(completed = true) }
        successToast(getString(Res.string.courses_marked_done))
    } else {
        errorToast(getString(Res.string.courses_save_failed))
    }
}
