/*
 * Feeds the student's fitness tests from the repository into the profile UI state, newest first.
 */
package ui.student.profile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class FitnessTestsLambda(private val viewModel: StudentProfileViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Each emission is re-sorted by date descending; the sort is stable, so tests with the
        // same date keep repository order.
        viewModel.fitnessTestRepository.collectForStudent(viewModel.studentId).collect { tests ->
            viewModel._uiState.update { state ->
                state.copy(fitnessTests = tests.sortedByDescending { it.date })
            }
        }
    }
}
