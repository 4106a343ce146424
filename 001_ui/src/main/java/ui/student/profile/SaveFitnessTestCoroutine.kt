/*
 * Clears addEditFitnessTest before the save starts, so it is cleared even if the save fails. Each
 * emitted state then goes to SaveFitnessTestCollector.
 */
package ui.student.profile

import data.domain.model.FitnessTest
import kotlinx.coroutines.flow.update

class SaveFitnessTestCoroutine(
    private val viewModel: StudentProfileViewModel,
    private val test: FitnessTest,
) {
    suspend operator fun invoke() {
        viewModel._uiState.update { it.copy(addEditFitnessTest = null) }
        viewModel.fitnessTestRepository.upsert(test)
            .collect(SaveFitnessTestCollector)
    }
}
