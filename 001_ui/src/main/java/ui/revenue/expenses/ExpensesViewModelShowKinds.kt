/*
 * Reads every expense in a wide date range once and stores, per category id, the count and summed
 * amount in UI state.
 */
package ui.revenue.expenses

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.datetime.LocalDate

import ui.revenue.KindUse

/** Load each kind's use count and total amount. */
internal suspend fun ExpensesViewModel.showKinds() {
    // first() takes one snapshot rather than observing.
    val all = expenseRepository.collectExpenseList(
        startDate = LocalDate(2000, 1, 1), endDate = LocalDate(2100, 1, 1),
    ).first()
    val use = all.groupBy { it.expenseCategoryId }.mapValues { (_, list) ->
        KindUse(list.size, list.sumOf { it.amount })
    }.toMap()
    _uiState.update { it.copy(kindUse = use) }
}
