/*
 * Wraps an expense list flow so that each collection runs through ExpenseListCollector, using the
 * seePay flag fixed when this flow was built.
 */
package ui.expense.repository

import data.domain.useCaseModel.ExpenseDataModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExpenseListFlow(
    private val source: Flow<List<ExpenseDataModel>>,
    private val seePay: Boolean
) : Flow<List<ExpenseDataModel>> {
    override suspend fun collect(collector: FlowCollector<List<ExpenseDataModel>>) =
        source.collect(ExpenseListCollector(collector, seePay))
}
