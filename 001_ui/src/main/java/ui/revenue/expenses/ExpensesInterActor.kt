/*
 * Declares the actions the expenses screen can ask for: narrowing the list by period, dates or
 * query, opening, editing, saving, deleting or closing one expense, managing kinds, and exporting.
 */
package ui.revenue.expenses

import data.domain.useCaseModel.ExpenseDataModel
import kotlinx.datetime.LocalDate
import ui.revenue.MoneyPeriod
import utils.BaseInterActor

interface ExpensesInterActor : BaseInterActor {
    fun setPeriod(period: MoneyPeriod)
    fun setDates(from: LocalDate, to: LocalDate)
    fun setQuery(query: String)

    fun startExpense(expense: ExpenseDataModel?)

    /**
     * Every argument defaults to null, so a caller can name only the fields it is passing.
     */
    fun updateExpense(
        name: String? = null,
        amount: String? = null,
        categoryId: Int? = null,
        date: LocalDate? = null,
    )

    fun saveExpense()
    fun deleteExpense()
    fun closeExpense()

    fun showKinds(show: Boolean)
    fun addKind(name: String, icon: String?)
    fun editKind(id: Int, name: String, icon: String?)
    fun deleteKind(id: Int)
    fun export()
}
