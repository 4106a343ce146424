/*
 * Maps each money window to a fee receipt total, adding summed income amounts when incomeOn is
 * set.
 */
package ui.revenue.expenses

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

import ui.revenue.MoneyWindow

/** Fee receipt total per window, plus the income total when incomeOn is set. */
class ExpenseFeeTotalsLoader(
    private val windows: Flow<MoneyWindow>,
    private val viewModel: ExpensesViewModel,
    private val incomeOn: Boolean,
) {
    /**
     * flatMapLatest drops the previous window's queries as soon as a new window arrives.
     */
    fun totals(): Flow<Double> =
        windows.flatMapLatest { w ->
            val fees = flow<Double> {
                // FeeTotalCollector sums each receipt list by grandTotal, so an empty list gives
                // 0.0.
                viewModel.collectedFeeRepository.collectFeeReceipts(w.from, w.to)
                    .collect(FeeTotalCollector(this))
            }
            // combine waits for both sums, then re-emits on either change: fees 120.0 and income
            // 30.5 give 150.5.
            if (!incomeOn) fees
            else combine(
                fees,
                viewModel.collectedFeeRepository.collectIncomeData(w.from, w.to, null)
                    .map { rows -> rows.sumOf { it.amount } },
            ) { a, b -> a + b }
        }
}
