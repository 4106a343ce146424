/*
 * Callbacks the category dialog invokes for dismissing, editing the name and saving.
 */
package ui.expense.common

interface AddExpenseCategoryInterActor {
    fun dismiss()
    fun updateCategoryName(it: String)
    fun saveCategory()
}
