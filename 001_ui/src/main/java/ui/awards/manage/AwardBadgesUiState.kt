/*
 * Immutable state for a badge management screen: the badge list, add and remove permission flags,
 * and separate nullable slots for the badge being edited, deleted or given to students.
 */
package ui.awards.manage

import data.network.dto.AwardBadgeDto
import ui.student.repository.model.StudentSearchItem

/**
 * Defaults describe a screen that is still loading, with no badges, no permissions granted and
 * nothing selected.
 */
data class AwardBadgesUiState(
    val isLoading: Boolean = true,
    val badges: List<AwardBadgeDto> = emptyList(),
    val canAdd: Boolean = false,
    val canRemove: Boolean = false,
    val instituteType: String? = null,
    val showEditor: Boolean = false,
    val editing: AwardBadgeDto? = null,
    val isSaving: Boolean = false,
    val deleteTarget: AwardBadgeDto? = null,
    val giving: AwardBadgeDto? = null,
    val giveStudents: List<StudentSearchItem> = emptyList(),
    val giveBatchId: Int? = null,
    val givePicked: Set<Int> = emptySet(),
    val isGiving: Boolean = false,
)
