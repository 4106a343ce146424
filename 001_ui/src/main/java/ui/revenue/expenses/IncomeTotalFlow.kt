/*
 * Presents a flow of income lists as a flow of per-list totals, summed by IncomeSumCollector on
 * each collection.
 */
package ui.revenue.expenses

import data.domain.useCaseModel.IncomeDataModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class IncomeTotalFlow(private val source: Flow<List<IncomeDataModel>>) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        source.collect(IncomeSumCollector(collector))
    }
}
