package ui.revenue.collected

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.emitAll
import ui.revenue.MoneyWindow

/**
 * Collects the fee receipts ([FeeReceiptItem] rows) of the latest window; a new window
 * cancels the collection for the previous one.
 */
internal suspend fun CollectedViewModel.collectFeeReceipts(windows: Flow<MoneyWindow>) {
    // transformLatest cancels the previous window's repository flow before starting the next, so
    // an old window's receipts are not emitted.
    windows.transformLatest { w ->
        emitAll(collectedFeeRepository.collectFeeReceipts(w.from, w.to))
    }.collect(FeeReceiptsCollector(this))
}
