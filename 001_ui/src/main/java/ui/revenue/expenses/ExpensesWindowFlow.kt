package ui.revenue.expenses

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.revenue.MoneyWindow

/** Maps a flow of [ExpensesUiState] to the window of each state. */
class ExpensesWindowFlow(private val source: Flow<ExpensesUiState>) : Flow<MoneyWindow> {
    override suspend fun collect(collector: FlowCollector<MoneyWindow>) {
        // Each collect subscribes to the source anew and emits one window per state, in order,
        // repeats included.
        source.collect(ExpensesWindowCollector(collector))
    }
}
