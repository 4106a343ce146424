/*
 * Streams the sections for the view model's batchId into uiState, replacing the section list on
 * every emission.
 */
package ui.timetable.timetableSetup

import kotlinx.coroutines.flow.update

internal suspend fun TimetableSetupViewModel.loadSectionsForBatch() {
    timetableRepository.collectSectionsForBatch(batchId).collect { sections ->
        _uiState.update { it.copy(sections = sections) }
    }
}
