/*
 * Streams the repository batch list into the view model's UI state.
 */
package ui.revenue.collected

internal class BatchListCollector(
    private val viewModel: CollectedViewModel,
) {
    suspend operator fun invoke() =
        viewModel.batchRepository.collectBatchesList().collect(BatchListUpdater(viewModel))
}
