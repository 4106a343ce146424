/*
 * Turns each emitted list of incomes into its summed amount and forwards it downstream; an empty
 * list forwards 0.0.
 */
package ui.revenue.expenses

import data.domain.useCaseModel.IncomeDataModel
import kotlinx.coroutines.flow.FlowCollector

internal class IncomeSumCollector(private val downstream: FlowCollector<Double>) : FlowCollector<List<IncomeDataModel>> {
    override suspend fun emit(value: List<IncomeDataModel>) {
        downstream.emit(value.sumOf { it.amount })
    }
}
