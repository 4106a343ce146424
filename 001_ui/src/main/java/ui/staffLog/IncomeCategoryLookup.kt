/*
 * Adapts the interactor's income-category lookup into an `(Int) -> IncomeCategory?` function that
 * returns null for unknown ids.
 */
package ui.staffLog

import data.domain.model.IncomeCategory

internal class IncomeCategoryLookup(
    private val receiver: StaffLogInterActor,
) : (Int) -> IncomeCategory? {
    override fun invoke(id: Int) = receiver.getIncomeCategory(id)
}
