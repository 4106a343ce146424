/*
 * Collects the student's batches and stores the sum of every batch's payableTotal as payableDue in
 * the view model's UI state.
 */
package ui.studentApp.announcements

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ui.student.repository.model.BatchDetails

internal class StudentAnnouncementsViewModelLoadNoticesCollector(
    private val viewModel: StudentAnnouncementsViewModel,
) : FlowCollector<List<BatchDetails>> {

    override suspend fun emit(batches: List<BatchDetails>) {
        viewModel._uiState.update {
            // For example, totals of 200 and 350 give 550, and an empty list gives 0.
            it.copy(payableDue = batches.sumOf { b -> b.payableTotal })
        }
    }
}
