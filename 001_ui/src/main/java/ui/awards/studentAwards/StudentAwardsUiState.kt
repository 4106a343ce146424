/*
 * Immutable state for the student awards screen, whose defaults describe a screen that is still
 * loading, with no awards, revoking disallowed and no revoke target chosen.
 */
package ui.awards.studentAwards

import data.network.dto.StudentAwardItemDto
import data.network.dto.StudentAwardsDto

data class StudentAwardsUiState(
    val studentName: String = "",
    val isLoading: Boolean = true,
    val awards: StudentAwardsDto? = null,
    val canRevoke: Boolean = false,
    val revokeTarget: StudentAwardItemDto? = null,
    val revokeBadgeName: String = ""
)
