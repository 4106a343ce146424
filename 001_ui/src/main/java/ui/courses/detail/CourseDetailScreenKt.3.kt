/*
 * Shows the bottom sheet for adding or editing a lesson and opens file pickers for video and PDF
 * uploads, all reporting back through CourseDetailInterActor. The dialog picks its title from the
 * form and passes rendering to LessonFormDialogContent. Each picker appears only while the UI
 * state names a section waiting for that kind of file.
 */
package ui.courses.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import filePicker.FilePicker
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openFilePicker
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_edit_lesson
import lorriza.composeapp.generated.resources.courses_new_link
import lorriza.composeapp.generated.resources.courses_new_pdf_lesson
import lorriza.composeapp.generated.resources.courses_new_quiz
import lorriza.composeapp.generated.resources.courses_new_text_lesson
import lorriza.composeapp.generated.resources.courses_new_video_lesson
import ui.common.LorrizaBottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
internal fun LessonFormDialog(
    form: LessonForm,
    isWorking: Boolean,
    pdfProgress: Float?,
    paid: Boolean,
    interActor: CourseDetailInterActor
) {
    val title = when {
        // An existing lessonId takes priority over type, so editing any kind of lesson shows the
        // edit title. A type matching none of these, such as "text", falls through to the
        // text-lesson title.
        form.lessonId != null -> stringResource(Res.string.courses_edit_lesson)
        form.type == "video" -> stringResource(Res.string.courses_new_video_lesson)
        form.type == "pdf" -> stringResource(Res.string.courses_new_pdf_lesson)
        form.type == "quiz" -> stringResource(Res.string.courses_new_quiz)
        form.type == "link" -> stringResource(Res.string.courses_new_link)
        else -> stringResource(Res.string.courses_new_text_lesson)
    }

    // The extra options start expanded when the lesson already uses them; reset per lesson.
    val moreOpen = remember(form.lessonId) {
        mutableStateOf(form.isPreview || form.dripDays.isNotBlank())
    }

    LorrizaBottomSheetDialog(
        onDismiss = interActor::dismissLessonForm,
    ) {
        LessonFormDialogContent(
            form,
            interActor,
            moreOpen,
            pdfProgress,
            isWorking,
            title,
            paid
        )
    }
}

@Composable
internal fun Pickers(uiState: CourseDetailUiState, interActor: CourseDetailInterActor) {
    val target = uiState.pickVideoForSection
    if (target != null) {
        // Keyed on the target, so the picker opens again only when a different section asks for a
        // video.
        LaunchedEffect(target) {
            // The picker call runs on Dispatchers.Default inside runCatching, so any exception it
            // throws reaches onVideoPicked as null.
            val file = runCatching { withContext(Dispatchers.Default) { FileKit.openFilePicker(type = FileKitType.Video) } }.getOrNull()
            interActor.onVideoPicked(file)
        }
    }
    if (uiState.pickPdfForSection != null) {
        // Accepts only pdf files of at most 50 × 1024 × 1024 = 52,428,800 bytes.
        FilePicker(
            extensions = listOf("pdf"),
            maxSizeBytes = 50L * 1024 * 1024,
            onResult = interActor::onPdfPicked,
        )
    }
}
