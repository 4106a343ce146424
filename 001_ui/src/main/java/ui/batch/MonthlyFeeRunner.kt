/*
 * Streams this batch's monthly fee potential from the batch repository into MonthlyFeeCollector.
 */
package ui.batch

class MonthlyFeeRunner(private val viewModel: BatchViewModel) {
    suspend fun run() {
        viewModel.batchRepository.collectBatchMonthlyFeePotential(viewModel.batchId)
            .collect(MonthlyFeeCollector(viewModel))
    }
}
