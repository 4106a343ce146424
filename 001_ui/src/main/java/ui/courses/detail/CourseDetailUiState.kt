/*
 * Describes the course detail screen as one immutable value: loading and error status, the fetched
 * detail, the uploads, the manage and delete permissions, and the selected section, form, upload
 * progress or confirmation target, each held as a nullable field or flag.
 */
package ui.courses.detail

import data.network.dto.CourseDetailDto
import data.network.dto.CourseLessonDto
import data.network.dto.CourseSectionDto
import repository.CourseUpload

/**
 * Defaults describe the first render: loading is true, there is no detail or error, both
 * permissions are false, and no form, picker, delete target or confirmation is set.
 */
data class CourseDetailUiState(
    val courseId: Int = 0,
    val isLoading: Boolean = true,
    val loadError: String? = null,
    val detail: CourseDetailDto? = null,
    val uploads: List<CourseUpload> = emptyList(),
    val canManage: Boolean = false,
    val canDelete: Boolean = false,
    val isWorking: Boolean = false,
    /** Который раздел сейчас получает загружаемый урок. */
    val addToSectionId: Int? = null,
    /** Выбор файла. */
    val pickVideoForSection: Int? = null,
    val pickPdfForSection: Int? = null,
    val lessonForm: LessonForm? = null,
    val pdfProgress: Float? = null,
    val sectionForm: SectionForm? = null,
    val deleteLesson: CourseLessonDto? = null,
    val deleteSection: CourseSectionDto? = null,
    val confirmDeleteCourse: Boolean = false,
)
