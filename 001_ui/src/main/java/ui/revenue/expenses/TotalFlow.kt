/*
 * Presents a flow of expense lists as a Double flow by wrapping the caller's collector in
 * TotalCollector.
 */
package ui.revenue.expenses

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TotalFlow(private val source: Flow<List<ExpenseDataModel>>) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        source.collect(TotalCollector(collector))
    }
}
