/*
 * Declares the user actions of the course detail screen. These cover course navigation and status,
 * section and lesson editing, reordering and deletion, previews and upload retries. Every method
 * returns Unit, so any outcome has to appear through state the implementation keeps. Deletion
 * comes in pairs: an ask method takes the target, and a parameterless delete method follows. The
 * delete therefore acts on whatever the earlier ask call chose.
 */
package ui.courses.detail

import data.network.dto.CourseLessonDto
import data.network.dto.CourseSectionDto
import filePicker.FilePickerResult
import io.github.vinceglb.filekit.PlatformFile
import utils.BaseInterActor

interface CourseDetailInterActor : BaseInterActor {
    fun refresh()

    // course actions
    fun editDetails()
    fun openStudents()
    fun openInsights()
    fun openDoubts()
    fun openQuiz(lesson: CourseLessonDto)
    fun setStatus(status: String)
    fun askDeleteCourse(show: Boolean)
    fun deleteCourse()

    // section dialogs
    fun openAddSection()
    fun openRenameSection(section: CourseSectionDto)
    fun updateSectionTitle(value: String)
    fun saveSection()
    fun dismissSectionForm()

    // reorder / delete section
    fun moveSection(sectionId: Int, up: Boolean)
    fun askDeleteSection(section: CourseSectionDto?)
    fun deleteSection()

    // lesson dialogs
    fun openAddLesson(sectionId: Int?)
    fun dismissAddLesson()
    fun chooseLessonType(type: String)
    fun onVideoPicked(file: PlatformFile?)
    fun onPdfPicked(result: FilePickerResult)
    fun openEditLesson(lesson: CourseLessonDto)
    /**
     * Takes a transform from the current form to the next one, so callers supply only the change.
     */
    fun updateLessonForm(change: (LessonForm) -> LessonForm)
    fun saveLesson()
    fun dismissLessonForm()

    // reorder / delete lesson
    fun moveLesson(lessonId: Int, up: Boolean)
    /**
     * This is the only method with a default body, so implementers may leave it out. A call then
     * has no effect.
     */
    fun moveLessonTo(lessonId: Int, toIndex: Int) {}  // default: no-op
    fun askDeleteLesson(lesson: CourseLessonDto?)
    fun askDeleteEditingLesson()
    fun deleteLesson()

    // previews
    fun previewLesson(lesson: CourseLessonDto)

    // upload queue controls
    fun retryVideo(videoId: Int)
    /**
     * Upload entries are keyed by a local String id, while retryVideo takes an Int video id.
     */
    fun retryUpload(localId: String)
    fun cancelUpload(localId: String)
}
