/*
 * Derives the action kind and the affected table from a staff log item's event, and holds a shared
 * lenient JSON parser. Both extension properties switch over the same event with no else branch. A
 * new event value therefore stops compiling until it is mapped in each of them.
 */
package ui.staffLog.model

import data.localDb.enumPackage.StaffEntryType.*
import kotlinx.serialization.json.Json

/**
 * With ignoreUnknownKeys, decoding succeeds even when the JSON carries fields the target class
 * lacks, instead of throwing.
 */
internal val staffLogJson = Json {
    ignoreUnknownKeys = true
}

/**
 * Groups the event by operation and ignores the table. For example, ExpenseUpdate and
 * FeeCategoryUpdate both give Edited, and UnDefined gives Undefined.
 */
val StaffLogDataItem.staffCrudEvent: StaffCrudEvent
    get() {
        return when (event) {
            UnDefined -> StaffCrudEvent.Undefined

            FeeCategoryInsert,
            FeeInsert,
            ExpenseInsert,
            ExpenseCategoryInsert,
            IncomeInsert,
            IncomeCategoryInsert,
            -> StaffCrudEvent.New

            FeeCategoryUpdate,
            FeeUpdate,
            ExpenseUpdate,
            ExpenseCategoryUpdate,
            IncomeUpdate,
            IncomeCategoryUpdate,
            -> StaffCrudEvent.Edited

            FeeCategoryDelete,
            FeeDelete,
            ExpenseDelete,
            ExpenseCategoryDelete,
            IncomeDelete,
            IncomeCategoryDelete,
            -> StaffCrudEvent.Deleted
        }
    }


/**
 * Groups the event by table and ignores the operation. For example, FeeInsert, FeeUpdate and
 * FeeDelete all give Fee, and UnDefined gives UnDefined.
 */
val StaffLogDataItem.staffCrudTableType: StaffCrudTableType
    get() {
        return when (event) {
            UnDefined -> StaffCrudTableType.UnDefined

            FeeCategoryInsert,
            FeeCategoryUpdate,
            FeeCategoryDelete,
            -> StaffCrudTableType.FeeCategory

            FeeInsert,
            FeeUpdate,
            FeeDelete,
            -> StaffCrudTableType.Fee

            ExpenseInsert,
            ExpenseUpdate,
            ExpenseDelete,
            -> StaffCrudTableType.Expense

            ExpenseCategoryInsert,
            ExpenseCategoryUpdate,
            ExpenseCategoryDelete,
            -> StaffCrudTableType.ExpenseCategory

            IncomeInsert,
            IncomeUpdate,
            IncomeDelete,
            -> StaffCrudTableType.Income

            IncomeCategoryInsert,
            IncomeCategoryUpdate,
            IncomeCategoryDelete,
            -> StaffCrudTableType.IncomeCategory

        }
    }
