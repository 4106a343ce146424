/*
 * Feeds the repository's absent-streak flow for the view model's batch, limited by beforeDate =
 * today, into AbsentStreaksCollector.
 */
package ui.attendance

import kotlinx.datetime.LocalDate

class AbsentStreaksLoader(
    private val viewModel: MarkAttendanceViewModel,
    private val today: LocalDate
) {

    suspend fun run() {
        viewModel.attendanceRepository
            .collectAbsentStreaks(batchId = viewModel.batchId, beforeDate = today)
            .collect(AbsentStreaksCollector(viewModel = viewModel))
    }
}
