/*
 * Loads expenses per emitted money window and passes each result to ExpenseWindowsSink.
 */
package ui.revenue.collected

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import ui.revenue.MoneyWindow

internal class ExpenseWindowsCollector(
    private val windows: Flow<MoneyWindow>,
    private val viewModel: CollectedViewModel,
) {
    suspend operator fun invoke() =
        windows.flatMapLatest(ExpenseWindowsTransform(viewModel))
            .collect(ExpenseWindowsSink(viewModel))
}
