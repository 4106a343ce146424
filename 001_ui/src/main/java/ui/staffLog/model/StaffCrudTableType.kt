/*
 * The record table a logged staff change touched, or UnDefined.
 */
package ui.staffLog.model

enum class StaffCrudTableType {
    UnDefined, Fee, FeeCategory, Expense, ExpenseCategory, Income, IncomeCategory
}
