package ui.courses.learner.list

import data.network.dto.StudentCourseListDto

/** State of the student courses list screen. */
data class StudentCoursesUiState(
    val isLoading: Boolean = true,
    val loadError: String? = null,
    val data: StudentCourseListDto? = null,
    val tab: Int = 0,
    val isTeam: Boolean = false,
)
