/*
 * Wraps a source flow so that every collector receives its lists through ExpenseCategoryCollector,
 * already mapped to categories.
 */
package ui.expense.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import data.domain.model.ExpenseCategory

class ExpenseCategoryFlow(
    private val source: Flow<List<Any>>
) : Flow<List<ExpenseCategory>> {
    override suspend fun collect(collector: FlowCollector<List<ExpenseCategory>>) =
        source.collect(ExpenseCategoryCollector(collector))
}
