package ui.revenue.expenses

import kotlinx.coroutines.flow.FlowCollector

import ui.collectedFees.model.FeeReceiptItem

/** Sum the fee receipt grand totals, then forward as a scalar. */
internal class FeeTotalCollector(
    private val downstream: FlowCollector<Double>,
) : FlowCollector<List<FeeReceiptItem>> {
    /**
     * One total per emitted list; an empty list forwards 0.0.
     */
    override suspend fun emit(value: List<FeeReceiptItem>) {
        downstream.emit(value.sumOf { it.grandTotal })
    }
}
