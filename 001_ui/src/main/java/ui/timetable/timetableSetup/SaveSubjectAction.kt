/*
 * Upserts one subject through the view model's network repository and passes every emitted result
 * to a SaveSubjectResultCollector.
 */
package ui.timetable.timetableSetup

import data.domain.model.Subject

internal class SaveSubjectAction(
    private val viewModel: TimetableSetupViewModel,
    private val subject: Subject,
    private val state: TimetableSetupUiState
) {
    suspend operator fun invoke() {
        viewModel.networkRepository.upsert(subject)
            .collect(SaveSubjectResultCollector(viewModel, state))
    }
}
