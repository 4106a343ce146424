/*
 * Checks a picked video file and, if it passes, stores it on the view model and opens a video
 * lesson form for the given section. A failed check shows a localized error toast and returns
 * before any state changes.
 */
package ui.courses.detail

import kotlinx.coroutines.flow.update
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.name
import io.github.vinceglb.filekit.size
import org.jetbrains.compose.resources.getString
import platform.errorToast
import repository.CourseUploadManager
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_error_video_format
import lorriza.composeapp.generated.resources.courses_error_video_size
import utils.formatFileSize

internal suspend fun onVideoPicked(
    file: PlatformFile,
    viewModel: CourseDetailViewModel,
    sectionId: Int?,
) {
    val name = file.name
    // If reading the size throws, the size becomes 0, which the size check below rejects.
    val size = runCatching { file.size() }.getOrDefault(0L)
    // For example, "Intro.MP4" gives "mp4", and a name without a dot gives an empty extension.
    val ext = name.substringAfterLast('.', "").lowercase()
    if (ext !in CourseUploadManager.VIDEO_EXTENSIONS) {
        errorToast(getString(Res.string.courses_error_video_format))
        return
    }
    // The accepted range is 1 byte up to 4 GiB, which is 4,294,967,296 bytes.
    if (size > 4L * 1024 * 1024 * 1024 || size <= 0) {
        errorToast(getString(Res.string.courses_error_video_size))
        return
    }
    viewModel.pickedVideo = file
    // The form title is the name without its last extension, so "intro.mp4" becomes "intro".
    viewModel._uiState.update {
        it.copy(
            lessonForm =
                LessonForm(
                    sectionId = sectionId!!,
                    type = "video",
                    title = name.substringBeforeLast('.'),
                    fileLabel = "$name · ${formatFileSize(size)}",
                ),
        )
    }
}
