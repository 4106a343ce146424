/*
 * Serves expense lists and categories from the inherited dao, wrapping each raw flow in the
 * decorator that filters or maps its output.
 */
package ui.expense.repository

import data.domain.model.ExpenseCategory
import data.domain.useCaseModel.ExpenseDataModel
import database.LocalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate
import repository.BaseRepository
import utils.SharePref

class ExpenseRepositoryImpl(
    private val sharePref: SharePref,
    localDatabase: LocalDatabase
) : BaseRepository(localDatabase), ExpenseRepository {

    override fun collectExpenseList(
        startDate: LocalDate,
        endDate: LocalDate
    ): Flow<List<ExpenseDataModel>> {
        // Worked out once per call, so a later permission change only affects flows requested
        // afterwards. Admins see salary rows whatever their permissions say.
        val seePay = sharePref.isAdmin || sharePref.currentUser.permissions.view.salary
        return ExpenseListFlow(dao.collectExpenseDataList(startDate, endDate, null), seePay)
    }

    override fun collectExpenseCategoryList(): Flow<List<ExpenseCategory>> {
        return ExpenseCategoryFlow(dao.collectExpenseCategoriesList())
    }
}
