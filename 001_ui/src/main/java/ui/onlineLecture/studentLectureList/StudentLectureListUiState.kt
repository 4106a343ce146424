/*
 * Immutable screen state whose defaults mean an empty, idle list with no error and no lecture
 * being joined.
 */
package ui.onlineLecture.studentLectureList

import data.localDb.entity.OnlineLectureEntity

data class StudentLectureListUiState(
    val lectures: List<OnlineLectureEntity> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val joiningLectureId: Int? = null,
)
