/*
 * Filters and relabels expense rows on each emission, so ExpenseListFlow can hide or rename salary
 * entries depending on seePay.
 */
package ui.expense.repository

import data.domain.useCaseModel.ExpenseDataModel
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.salary

class ExpenseListCollector(
    private val downstream: FlowCollector<List<ExpenseDataModel>>,
    private val seePay: Boolean
) : FlowCollector<List<ExpenseDataModel>> {
    override suspend fun emit(value: List<ExpenseDataModel>) {
        // Loaded once per emission, before mapping, so every row in that list shares one localized
        // label.
        val salary = getString(Res.string.salary)
        // Entries without a category are salary payments: relabelled when pay is visible, dropped otherwise
        downstream.emit(value.mapNotNull {
            // For ids [4, 0], seePay false lets only the first row through. With seePay true both
            // rows pass, and the second is renamed.
            if (it.expenseCategoryId != 0) it
            else if (seePay) it.copy(expenseCategoryName = salary)
            else null
        })
    }
}
