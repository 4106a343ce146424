/*
 * Immutable form state for an expense category: optional id, typed name and name error text.
 */
package ui.expense.common

data class AddExpenseCategoryUiState(
    val categoryId: Int? = null,
    val categoryName: String = "",
    val categoryNameError: String = "",
)
