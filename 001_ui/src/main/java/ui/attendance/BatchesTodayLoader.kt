/*
 * Collects today's batches from the home repository into BatchesTodayCollector, passing along the
 * same date used for the query.
 */
package ui.attendance

import kotlinx.datetime.LocalDate

class BatchesTodayLoader(
    private val viewModel: MarkAttendanceViewModel,
    private val today: LocalDate
) {

    suspend fun run() {
        viewModel.homeRepository.collectBatchesToday(today)
            .collect(BatchesTodayCollector(viewModel = viewModel, today = today))
    }
}
