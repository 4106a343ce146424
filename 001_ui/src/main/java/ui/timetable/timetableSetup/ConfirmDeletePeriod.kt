/*
 * Deletes a period by id, passing its states to a collector.
 */
package ui.timetable.timetableSetup

internal suspend fun TimetableSetupViewModel.confirmDeletePeriod(id: Int) {
    timetableRepository.deletePeriod(id).collect(ConfirmDeletePeriodCollector(viewModel = this@confirmDeletePeriod))
}
