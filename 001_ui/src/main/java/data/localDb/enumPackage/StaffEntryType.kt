/*
 * Action tags that pair fee, expense or income records, or their categories, with insert, update
 * or delete.
 */
package data.localDb.enumPackage

enum class StaffEntryType {
    /**
     * UnDefined is the first constant, so its ordinal is zero.
     */
    UnDefined,
    //Fee
    FeeCategoryInsert,FeeCategoryUpdate,FeeCategoryDelete,
    FeeInsert,FeeUpdate,FeeDelete,
    //Expense
    ExpenseInsert,ExpenseUpdate,ExpenseDelete,
    ExpenseCategoryInsert,ExpenseCategoryUpdate,ExpenseCategoryDelete,
    //Income
    IncomeInsert,IncomeUpdate,IncomeDelete,
    IncomeCategoryInsert,IncomeCategoryUpdate,IncomeCategoryDelete
}
