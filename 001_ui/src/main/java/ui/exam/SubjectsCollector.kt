/*
 * Replaces the subjects in the view model's state with each list the flow emits, leaving the other
 * fields unchanged.
 */
package ui.exam

import data.domain.model.Subject
import kotlinx.coroutines.flow.FlowCollector

internal class SubjectsCollector(
    private val viewModel: ExamFormViewModel
) : FlowCollector<List<Subject>> {
    override suspend fun emit(value: List<Subject>) = viewModel.updateState { it.copy(subjects = value) }
}
