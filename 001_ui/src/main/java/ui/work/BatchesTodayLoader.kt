/*
 * Collects today's batches for the date in the current state and hands every emitted list to
 * BatchesTodayCollector, suspending while collection runs.
 */
package ui.work

import kotlinx.coroutines.CoroutineScope

internal class BatchesTodayLoader(
    private val viewModel: GiveWorkViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.homeRepository.collectBatchesToday(viewModel.currentState.today)
            .collect(BatchesTodayCollector(viewModel))
    }
}
