package ui.courses.doubts

import data.network.dto.CourseDoubtDto

/**
 * Defaults describe the first load: isLoading is true, doubts is null rather than empty, and
 * nothing is open.
 */
data class CourseDoubtsUiState(
    val courseId: Int = 0,
    val courseTitle: String = "",
    val isLoading: Boolean = true,
    val loadError: String? = null,
    val tab: Int = 0,
    val doubts: List<CourseDoubtDto>? = null,
    /** Answer form; null when none is open. */
    val form: AnswerForm? = null,
    /** The doubt awaiting delete confirmation; null when none. */
    val deleteTarget: CourseDoubtDto? = null,
    val canManage: Boolean = false,
    val canDelete: Boolean = false,
    val isWorking: Boolean = false,
)
