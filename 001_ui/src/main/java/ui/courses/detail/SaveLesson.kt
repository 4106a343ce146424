/*
 * Validates a lesson form and saves it, with separate paths for new video and PDF lessons. The
 * checks run in a fixed order and stop at the first failure. A failure either writes an error back
 * into the view model's form state or shows a toast. A new video is handed to the upload manager
 * and the form is closed, while a new PDF is uploaded first and its file id goes into the lesson.
 * Otherwise the view model is marked working and the repository's save flow is collected by
 * SaveLessonCollector.
 */
package ui.courses.detail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

import org.jetbrains.compose.resources.getString

import platform.errorToast

import repository.LessonInput

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_error_drip
import lorriza.composeapp.generated.resources.courses_error_lesson_title
import lorriza.composeapp.generated.resources.courses_error_link
import lorriza.composeapp.generated.resources.courses_error_pass_mark
import lorriza.composeapp.generated.resources.courses_error_text

// Puts the given form (carrying its validation error) back into the UI state
private fun CourseDetailViewModel.showFormMessage(form: LessonForm) {
    _uiState.update { it.copy(lessonForm = form) }
}

internal suspend fun CoroutineScope.saveLesson(form: LessonForm, model: CourseDetailViewModel) {
    val dripDays = form.dripDays.toIntOrNull()
    val passMark = form.passPct.toIntOrNull()
    if (form.title.isBlank()) {
        model.showFormMessage(form.copy(titleError = getString(Res.string.courses_error_lesson_title)))
        return
    }
    if (form.type == "text" && form.textContent.isBlank()) {
        model.showFormMessage(form.copy(textError = getString(Res.string.courses_error_text)))
        return
    }
    // A blank value is allowed, but anything else must parse into 0..365. For example, "abc"
    // becomes null, which is outside the range, so it fails.
    if (form.dripDays.isNotBlank() && (dripDays !in (0..365))) {
        errorToast(getString(Res.string.courses_error_drip))
        return
    }
    if (form.type == "link" && !model.looksLikeLink(form.linkUrl)) {
        model.showFormMessage(form.copy(linkError = getString(Res.string.courses_error_link)))
        return
    }
    // An unparsable mark is null and fails here, as does "0", while "50" passes.
    if (form.type == "quiz" && (passMark !in (1..100))) {
        errorToast(getString(Res.string.courses_error_pass_mark))
        return
    }

    // When editing, the stored lesson supplies the file and video fields so they are kept.
    val existing = form.lessonId?.let { model.lessonById(it) }

    // New video → close the form and hand the file to the upload manager
    if (form.lessonId == null && form.type == "video") {
        // With no picked video, this returns silently and the form stays open.
        val file = model.pickedVideo ?: return
        model.pickedVideo = null
        model._uiState.update { it.copy(lessonForm = null) }
        val upload = model.uploadManager
        upload.start(model.courseId, form.sectionId, form.title.trim(), file)
        return
    }

    // New PDF → upload, then create lesson
    var fileId = existing?.fileId
    var fileName = existing?.fileName
    if (form.lessonId == null && form.type == "pdf") {
        val file = model.pickedPdf ?: return
        model._uiState.update { it.copy(isWorking = true, pdfProgress = 0f) }
        val uploaded = model.uploadPdf(file)
        // A failed upload clears the progress but leaves pickedPdf set.
        if (uploaded == null) {
            model._uiState.update { it.copy(isWorking = false, pdfProgress = null) }
            return
        }
        fileId = uploaded
        fileName = file.fileName
        model.pickedPdf = null
    }

    model._uiState.update { it.copy(isWorking = true, pdfProgress = null) }
    // The ids present before saving are handed to SaveLessonCollector.
    val beforeIds = model.allLessons().map { it.lessonId }.toSet()
    model.repository.saveLesson(
        LessonInput(
            lessonId = form.lessonId,
            sectionId = form.sectionId,
            title = form.title.trim(),
            type = form.type,
            isPreview = form.isPreview,
            dripDays = dripDays.takeIf { (it ?: 0) > 0 },
            passPct = if (form.type == "quiz") passMark else null,
            linkUrl = if (form.type == "link") form.linkUrl.trim() else null,
            textContent = if (form.type == "text") form.textContent else null,
            fileId = fileId, fileName = fileName,
            videoId = existing?.videoId,
        )
    ).collect(SaveLessonCollector(model, form, beforeIds))
}
