package ui.student.profile

import kotlinx.coroutines.flow.update

/** Reloads only the student's awards in the UI state; keeps the old ones when none come back. */
internal class RefreshAwardsAction(
        private val viewModel: StudentProfileViewModel
) {
    suspend operator fun invoke() {
        // A null result skips the update, leaving the awards already shown unchanged.
        viewModel.awardRepository.studentAwardsOrNull(viewModel.studentId)?.let { awards ->
            viewModel._uiState.update { it.copy(awards = awards) }
        }
    }
}
