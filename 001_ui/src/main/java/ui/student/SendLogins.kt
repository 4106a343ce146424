/*
 * Shares logins for the given students, then clears the picked selection.
 */
package ui.student

import kotlinx.coroutines.flow.update

internal suspend fun StudentsViewModel.sendLogins(studentIds: List<Int>) {
    bulkActions.shareLogins(studentsOf(studentIds))
    _uiState.update { it.copy(picked = null) }
}
