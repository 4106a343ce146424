/*
 * Read-only contract that streams expenses within a date range and the expense categories, each as
 * a Flow of lists.
 */
package ui.expense.repository

import data.domain.model.ExpenseCategory
import data.domain.useCaseModel.ExpenseDataModel
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate

interface ExpenseRepository {
    /**
     * Implementations decide whether both date bounds are inclusive.
     */
    fun collectExpenseList(startDate: LocalDate, endDate: LocalDate): Flow<List<ExpenseDataModel>>

    fun collectExpenseCategoryList(): Flow<List<ExpenseCategory>>
}
