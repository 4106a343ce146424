package ui.revenue.expenses

import data.domain.model.ExpenseCategory
import data.domain.useCaseModel.ExpenseDataModel

object ExpensesRules {

    /** Items matching the search query, sorted newest-first, then by amount. */
    fun shown(s: ExpensesUiState): List<ExpenseDataModel> {
        // Trimming makes a blank query match everything; matching on name or category ignores
        // case.
        val q = s.query.trim()
        return s.expenses
            .filter { q.isEmpty() || it.name.contains(q, true) || it.expenseCategoryName.contains(q, true) }
            .sortedWith(compareByDescending<ExpenseDataModel> { it.date }.thenByDescending { it.amount })
    }

    /** Top categories by total + one bucket summing the rest, named by how many categories it holds. */
    fun byCategory(list: List<ExpenseDataModel>, keep: Int = 4): Pair<List<CategorySpend>, CategorySpend?> {
        val all = list.groupBy { it.expenseCategoryName }
            .map { (name, items) -> CategorySpend(name, items.sumOf { it.amount }) }
            .sortedByDescending { it.total }
        // The keep + 1 limit avoids a bucket holding one category: with keep = 4, five categories
        // all show and six give four plus a bucket "2".
        if (all.size <= keep + 1) return all to null
        val rest = all.drop(keep)
        // The bucket's name is just its category count as text.
        return all.take(keep) to CategorySpend("${rest.size}", rest.sumOf { it.total })
    }

    /** Categories with a non-zero id. */
    fun pickable(categories: List<ExpenseCategory>): List<ExpenseCategory> =
        categories.filter { (it.expenseCategoryId ?: 0) != 0 }
}
