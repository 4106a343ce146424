/*
 * Saves an assignment through the repository and hands each emitted status to
 * UpsertResultCollector.
 */
package ui.timetable.timetableSetup

import data.domain.model.BatchSubjectAssignment

internal suspend fun assignmentUpsert(
    viewModel: TimetableSetupViewModel,
    assignment: BatchSubjectAssignment,
) {
    viewModel.timetableRepository.upsertAssignment(assignment).collect(UpsertResultCollector(viewModel))
}
