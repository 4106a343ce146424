/*
 * Watches today's batch list and stores in the UI state which batch to suggest after this one,
 * chosen by list order; an emission with no match clears the suggestion to null.
 */
package ui.attendance

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.datetime.LocalDate
import ui.home.model.BatchToday
import ui.home.model.runsOn

class BatchesTodayCollector(
    private val viewModel: MarkAttendanceViewModel,
    private val today: LocalDate
) : FlowCollector<List<BatchToday>> {

    override suspend fun emit(value: List<BatchToday>) {
        // First other batch running today that has students and is not yet marked
        val next = value.firstOrNull { batch ->
            batch.batchId != viewModel.batchId &&
            batch.students > 0 &&
            !batch.marked &&
            batch.runsOn(today)
        }
        viewModel._uiState.update {
            it.copy(
                nextBatch = when {
                    // Keeps only the id, name and student count of the match.
                    next != null -> NextBatch(next.batchId, next.name, next.students)
                    else -> null
                }
            )
        }
    }
}
