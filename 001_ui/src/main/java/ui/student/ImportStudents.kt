/*
 * Runs an import and shows Importing in the UI state while busy is reported as true.
 */
package ui.student

import kotlinx.coroutines.flow.update

internal suspend fun StudentsViewModel.importStudents() {
    bulkActions.import { busy ->
        _uiState.update { it.copy(busy = if (busy) StudentsBusy.Importing else null) }
    }
}
