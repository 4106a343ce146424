/*
 * Turns course detail screen events into view-model state changes, navigation and launched
 * coroutines; the class keeps no state of its own and reads and writes everything through the view
 * model. Dialogs and forms are nullable fields in the UI state: a non-null value means open, and
 * each open/dismiss pair sets or clears it. Most actions first check canManage or canDelete in the
 * current state and do nothing when it is false. Adding a lesson takes three steps: openAddLesson
 * stores the target section, chooseLessonType uses it up to raise a picker flag or open a
 * LessonForm, and the picker callbacks clear that flag and fill the form.
 */
package ui.courses.detail

import androidx.lifecycle.viewModelScope
import data.network.dto.CourseLessonDto
import data.network.dto.CourseSectionDto
import filePicker.FilePickerResult
import io.github.vinceglb.filekit.PlatformFile
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import platform.errorToast
import utils.formatFileSize

/**
 * Holds only the view model; navigator is the view model's own instance.
 */
internal class CourseDetailViewModelInterActor(private val viewModel: CourseDetailViewModel) : CourseDetailInterActor {
    override val navigator: Navigator = viewModel.navigator

    override fun refresh() = viewModel.load()
    override fun editDetails() {
        // Without canManage the call does nothing, with no error shown.
        if (viewModel.currentState.canManage) navigateTo(
            AppScreens.CourseEditorScreen.route,
            viewModel.courseId.toNavigationJson("id")
        )
    }

    override fun openStudents() = navigateTo(
        AppScreens.CourseStudentsScreen.route, buildJsonObject {
            // A missing title or access type becomes an empty string, so the JSON always carries
            // all three keys.
            put("id", JsonPrimitive(viewModel.courseId)); put("title", JsonPrimitive(viewModel.currentState.detail?.course?.title ?: "")); put("access", JsonPrimitive(viewModel.currentState.detail?.course?.accessType ?: ""))
        }.toString())

    override fun openInsights() = navigateTo(
        AppScreens.CourseInsightsScreen.route, buildJsonObject {
            put("id", JsonPrimitive(viewModel.courseId)); put("title", JsonPrimitive(viewModel.currentState.detail?.course?.title ?: ""))
        }.toString())

    override fun openDoubts() = navigateTo(
        AppScreens.CourseDoubtsScreen.route, buildJsonObject {
            put("id", JsonPrimitive(viewModel.courseId)); put("title", JsonPrimitive(viewModel.currentState.detail?.course?.title ?: ""))
        }.toString())

    override fun openQuiz(lesson: CourseLessonDto) = viewModel.openQuizEditor(lesson.lessonId, lesson.title)
    override fun setStatus(status: String) {
        // applyCourseCall wraps the repository call; it is only reached when canManage is true.
        if (viewModel.currentState.canManage) viewModel.applyCourseCall { viewModel.repository.setStatus(viewModel.courseId, status) }
    }

    /**
     * The confirmation can only open when canDelete is true; passing false always closes it.
     */
    override fun askDeleteCourse(show: Boolean) = viewModel._uiState.update { it.copy(confirmDeleteCourse = show && it.canDelete) }
    override fun deleteCourse() {
        if (!viewModel.currentState.canDelete) return
        // The dialog closes and isWorking is set before the coroutine starts, so the UI shows
        // progress while deleteCourse runs.
        viewModel._uiState.update { it.copy(isWorking = true, confirmDeleteCourse = false) }
        viewModel.viewModelScope.launch { deleteCourse(this@CourseDetailViewModelInterActor, viewModel) }
    }

    override fun openAddSection() {
        // A SectionForm with no arguments stands for a new section; renaming passes the existing
        // id and title.
        if (viewModel.currentState.canManage) viewModel._uiState.update { it.copy(sectionForm = SectionForm()) }
    }

    override fun openRenameSection(section: CourseSectionDto) {
        if (viewModel.currentState.canManage) viewModel._uiState.update { it.copy(sectionForm = SectionForm(section.sectionId, section.title)) }
    }

    /**
     * Each edit cuts the title to 150 characters and clears the error; if no form is open,
     * sectionForm stays null.
     */
    override fun updateSectionTitle(value: String) = viewModel._uiState.update { it.copy(sectionForm = it.sectionForm?.copy(title = value.take(150), error = "")) }
    override fun saveSection() {
        // The form is read once here, so edits made after launch are not saved by this call.
        val form = viewModel.currentState.sectionForm ?: return
        viewModel.viewModelScope.launch { SaveSectionAction(viewModel, form).run() }
    }

    override fun dismissSectionForm() = viewModel._uiState.update { it.copy(sectionForm = null) }
    override fun moveSection(sectionId: Int, up: Boolean) {
        val sections = viewModel.currentState.detail?.sections ?: return
        val from = sections.indexOfFirst { it.sectionId == sectionId }
        val to = if (up) from - 1 else from + 1
        // An unknown id gives from = -1, and moving the first section up gives to = -1; both fail
        // this check. Example: [A, B, C] with B moved down gives from 1 and to 2, and the list
        // becomes [A, C, B].
        if (from !in sections.indices || to !in sections.indices) return
        viewModel.reorder(sections.toMutableList().apply { add(to, removeAt(from)) })
    }

    override fun askDeleteSection(section: CourseSectionDto?) = viewModel._uiState.update { it.copy(deleteSection = if (it.canDelete) section else null) }
    override fun deleteSection() {
        val section = viewModel.currentState.deleteSection ?: return
        // The dialog state is cleared before the call, so it closes whether or not the deletion
        // works.
        viewModel._uiState.update { it.copy(deleteSection = null) }
        viewModel.applyCourseCall { viewModel.repository.deleteSection(section.sectionId) }
    }

    override fun openAddLesson(sectionId: Int?) {
        if (!viewModel.currentState.canManage) return
        // With no section given, the first section is used; if there are no sections, the chooser
        // does not open.
        val targetSection = sectionId ?: viewModel.currentState.detail?.sections?.firstOrNull()?.sectionId ?: return
        // The section goes in both places: addToSection is what chooseLessonType reads, and
        // addToSectionId drives the chooser UI.
        viewModel.addToSection = targetSection
        viewModel._uiState.update { it.copy(addToSectionId = targetSection) }
    }

    override fun dismissAddLesson() = viewModel._uiState.update { it.copy(addToSectionId = null) }

    /** The type chooser. Video must still go through the video picker, PDF through the
     * PDF picker; text, quiz and link open their forms directly. */
    override fun chooseLessonType(type: String) {
        // The pending section is used once and cleared; a call with none pending is ignored. Quiz
        // forms start with passPct "60", and any type not listed opens a text form.
        val sectionId = viewModel.addToSection ?: return
        viewModel.addToSection = null
        viewModel._uiState.update { it.copy(addToSectionId = null) }
        when (type) {
            "video" -> viewModel._uiState.update { it.copy(pickVideoForSection = sectionId) }
            "pdf" -> viewModel._uiState.update { it.copy(pickPdfForSection = sectionId) }
            "quiz" -> viewModel._uiState.update { it.copy(lessonForm = LessonForm(sectionId = sectionId, type = "quiz", passPct = "60")) }
            "link" -> viewModel._uiState.update { it.copy(lessonForm = LessonForm(sectionId = sectionId, type = "link")) }
            else -> viewModel._uiState.update { it.copy(lessonForm = LessonForm(sectionId = sectionId, type = "text")) }
        }
    }

    override fun onVideoPicked(file: PlatformFile?) {
        // The picker flag is cleared whatever the result; a null file or no pending section ends
        // here.
        val sectionId = viewModel.currentState.pickVideoForSection
        viewModel._uiState.update { it.copy(pickVideoForSection = null) }
        if (file != null && sectionId != null) viewModel.viewModelScope.launch { onVideoPicked(file, viewModel, sectionId) }
    }

    /** A picked PDF becomes a pdf lesson's draft form, its title prefilled from the
     * file name without the extension. */
    override fun onPdfPicked(result: FilePickerResult) {
        val sectionId = viewModel.currentState.pickPdfForSection
        viewModel._uiState.update { it.copy(pickPdfForSection = null) }
        val sid = sectionId ?: return
        when (result) {
            is FilePickerResult.Success -> {
                // The picked file stays on the view model until dismissLessonForm clears it.
                // Example: "notes.v2.pdf" gives the title "notes.v2"; a name with no dot is kept
                // whole.
                viewModel.pickedPdf = result.file
                viewModel._uiState.update {
                    it.copy(
                        lessonForm = LessonForm(
                            sectionId = sid, type = "pdf",
                            title = result.file.fileName.substringBeforeLast('.'),
                            fileLabel = "${result.file.fileName} · ${formatFileSize(result.file.sizeBytes)}",
                        )
                    )
                }
            }
            is FilePickerResult.Error -> errorToast(result.message)
            // A cancelled pick only closes the picker.
            FilePickerResult.Cancelled -> Unit
        }
    }

    /**
     * A non-null lessonId marks the form as an edit; null numbers and texts become empty strings.
     */
    override fun openEditLesson(lesson: CourseLessonDto) {
        if (!viewModel.currentState.canManage) return
        viewModel._uiState.update {
            it.copy(
                lessonForm = LessonForm(
                    lessonId = lesson.lessonId, sectionId = lesson.sectionId, type = lesson.type,
                    title = lesson.title, isPreview = lesson.isPreview,
                    dripDays = lesson.dripDays?.toString() ?: "", passPct = lesson.passPct?.toString() ?: "",
                    linkUrl = lesson.linkUrl ?: "", textContent = lesson.textContent ?: "",
                    fileLabel = lesson.fileName,
                    )
            )
        }
    }

    /**
     * The change is applied only while a form is open.
     */
    override fun updateLessonForm(change: (LessonForm) -> LessonForm) = viewModel._uiState.update { it.copy(lessonForm = it.lessonForm?.let(change)) }
    override fun saveLesson() {
        val form = viewModel.currentState.lessonForm ?: return
        // A save started while isWorking is true is dropped, so two saves cannot run at once.
        if (viewModel.currentState.isWorking) return
        viewModel.viewModelScope.launch { saveLesson(form, viewModel) }
    }

    override fun dismissLessonForm() {
        // Picked files are cleared with the form so that a later form cannot reuse them.
        viewModel.pickedVideo = null
        viewModel.pickedPdf = null
        viewModel._uiState.update { it.copy(lessonForm = null) }
    }

    override fun moveLesson(lessonId: Int, up: Boolean) {
        val sections = viewModel.currentState.detail?.sections ?: return
        // A lesson only moves inside its own section; from is never -1 because that section holds
        // the lesson. Example: [x, y] with y moved up gives [y, x], and all other sections pass
        // through unchanged.
        val section = sections.firstOrNull { s -> s.lessons.any { it.lessonId == lessonId } } ?: return
        val lessons = section.lessons
        val from = lessons.indexOfFirst { it.lessonId == lessonId }
        val to = if (up) from - 1 else from + 1
        if (to !in lessons.indices) return
        val reordered = lessons.toMutableList().apply { add(to, removeAt(from)) }
        viewModel.reorder(
            sections.map { if (it.sectionId == section.sectionId) it.copy(lessons = reordered) else it }
        )
    }

    override fun moveLessonTo(lessonId: Int, toIndex: Int) {
        val sections = viewModel.currentState.detail?.sections ?: return
        val section = sections.firstOrNull { s -> s.lessons.any { it.lessonId == lessonId } } ?: return
        val lessons = section.lessons
        val from = lessons.indexOfFirst { it.lessonId == lessonId }
        // toIndex is the final position: [a, b, c] with a moved to 2 becomes [b, c, a]. The same
        // index or one out of range does nothing.
        if (toIndex == from || toIndex !in lessons.indices) return
        val reordered = lessons.toMutableList().apply { add(toIndex, removeAt(from)) }
        viewModel.reorder(
            sections.map { if (it.sectionId == section.sectionId) it.copy(lessons = reordered) else it }
        )
    }

    override fun previewLesson(lesson: CourseLessonDto) = navigateTo(
        AppScreens.CourseLessonScreen.route, buildJsonObject {
            // The preview flag tells the lesson screen to open in preview mode.
            put("lessonId", JsonPrimitive(lesson.lessonId)); put("courseId", JsonPrimitive(viewModel.courseId)); put("preview", JsonPrimitive(true))
        }.toString())

    override fun askDeleteLesson(lesson: CourseLessonDto?) = viewModel._uiState.update {
        // Asking to delete a lesson always closes the lesson form, even if canDelete is false;
        // passing null keeps the form open.
        it.copy(deleteLesson = if (it.canDelete) lesson else null, lessonForm = if (lesson != null) null else it.lessonForm)
    }

    override fun askDeleteEditingLesson() {
        // This only works for a form editing a saved lesson that lessonById can still find.
        val lessonId = viewModel.currentState.lessonForm?.lessonId ?: return
        askDeleteLesson(viewModel.lessonById(lessonId) ?: return)
    }

    override fun deleteLesson() {
        val lesson = viewModel.currentState.deleteLesson ?: return
        // The confirmation is cleared before the call is made.
        viewModel._uiState.update { it.copy(deleteLesson = null) }
        viewModel.applyCourseCall { viewModel.repository.deleteLesson(lesson.lessonId) }
    }

    override fun retryVideo(videoId: Int) {
        viewModel.viewModelScope.launch { viewModel.retryVideo(videoId) }
    }
    /**
     * Upload retry and cancel are keyed by the upload's local id and handed to uploadManager.
     */
    override fun retryUpload(localId: String) = viewModel.uploadManager.retry(localId)
    override fun cancelUpload(localId: String) = viewModel.uploadManager.cancel(localId)
}
