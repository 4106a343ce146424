/*
 * Copies each salary list the repository emits for this staff member into the UI state, storing a
 * null list as empty.
 */
package ui.staff

import kotlinx.coroutines.flow.update

internal suspend fun StaffProfileViewModel.collectSalaries() {
    staffRepository.collectSalariesOfStaff(staffId)
        .collect { salaries ->
            _uiState.update { uiState ->
                uiState.copy(salary = salaries.orEmpty())
            }
        }
}
