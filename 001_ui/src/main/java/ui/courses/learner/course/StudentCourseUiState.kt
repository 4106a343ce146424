package ui.courses.learner.course

import data.network.dto.StudentCourseDto
import data.network.dto.StudentLessonDto

/** State of the student course screen. */
data class StudentCourseUiState(
    val courseId: Int = 0,
    val isTeam: Boolean = false,
    val isLoading: Boolean = true,
    val loadError: String? = null,
    val course: StudentCourseDto? = null,
    val showAbout: Boolean = false,
    val isSharingCertificate: Boolean = false,
) {
    /**
     * Lessons of every section in section order; empty while course is null.
     */
    val lessons: List<StudentLessonDto>
        get() = course?.sections.orEmpty().flatMap { it.lessons }

    // The first open lesson not done (resume), else the first open lesson.
    val continueLesson: StudentLessonDto?
        get() {
            // Read once, because each access to lessons rebuilds the flattened list.
            val all = lessons
            return all.firstOrNull { it.state == "open" && !it.completed }
                ?: all.firstOrNull { it.state == "open" }
        }
}
