/*
 * Feeds the repository's batch days for the date at call time into BatchDayCollector.
 */
package ui.batch

import utils.newLocalDate

class BatchDayRunner(private val viewModel: BatchViewModel) {
    suspend fun run() {
        viewModel.attendanceRepository.collectBatchDay(newLocalDate()).collect(BatchDayCollector(viewModel))
    }
}
