/*
 * Feeds income entries for each money window into IncomeDataCollector.
 */
package ui.revenue.collected

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.emitAll
import ui.revenue.MoneyWindow

internal suspend fun CollectedViewModel.collectIncomeData(windows: Flow<MoneyWindow>) {
    // incomeCategoryId is passed as null here, and a newer window cancels the older window's
    // query.
    windows.transformLatest { w ->
        emitAll(collectedFeeRepository.collectIncomeData(w.from, w.to, incomeCategoryId = null))
    }.collect(IncomeDataCollector(this))
}
