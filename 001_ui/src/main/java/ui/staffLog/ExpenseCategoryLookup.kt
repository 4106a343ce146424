/*
 * Adapts the interactor's expense-category lookup into an `(Int) -> ExpenseCategory?` function
 * that returns null for unknown ids.
 */
package ui.staffLog

import data.domain.model.ExpenseCategory

internal class ExpenseCategoryLookup(
    private val receiver: StaffLogInterActor,
) : (Int) -> ExpenseCategory? {
    override fun invoke(id: Int) = receiver.getExpenseCategory(id)
}
