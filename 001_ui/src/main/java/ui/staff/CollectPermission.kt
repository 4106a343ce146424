/*
 * Copies every permission the repository emits for this staff member into the UI state, replacing
 * the previous value; collect suspends until that flow completes.
 */
package ui.staff

import kotlinx.coroutines.flow.update

internal suspend fun StaffProfileViewModel.collectPermission() {
    staffRepository.collectStaffPermission(staffId)
        .collect { permission ->
            _uiState.update { uiState ->
                uiState.copy(
                    permission = permission
                )
            }
        }
}
