package ui.student.profile

import kotlinx.coroutines.flow.update

/** Delete one fitness record after resetting the fitness busy/error state; the outcome is toasted. */
internal suspend fun StudentProfileViewModel.deleteFitnessTest(testId: Int) {
    // Clears the busy flag and any earlier error before deleting.
    _uiState.update { it.copy(showDeleteFitnessTestDialog = false, deleteFitnessTestId = null) }
    fitnessTestRepository.delete(testId).collect(StudentProfileDeleteFitnessTestCollector)
}
