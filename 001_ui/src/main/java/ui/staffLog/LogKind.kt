/*
 * Defines the staff-log filter chips, each with a label resource and a rule that decides which
 * entry types it shows. The rules test the spelled name of the `StaffEntryType` constant, not any
 * field it carries, so renaming a constant moves its entries between chips.
 */
package ui.staffLog

import data.localDb.enumPackage.StaffEntryType
import org.jetbrains.compose.resources.StringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf3_log_all
import lorriza.composeapp.generated.resources.uxf3_log_deletes
import lorriza.composeapp.generated.resources.uxf3_log_expenses
import lorriza.composeapp.generated.resources.uxf3_log_fees
import lorriza.composeapp.generated.resources.uxf3_log_income

/** Filter chips. Each kind matches [StaffEntryType] names by prefix,
 * except Deletes, which matches names ending with "Delete". */
internal enum class LogKind(val label: StringResource) {
    All(Res.string.uxf3_log_all),
    Fees(Res.string.uxf3_log_fees),
    Expenses(Res.string.uxf3_log_expenses),
    Income(Res.string.uxf3_log_income),
    Deletes(Res.string.uxf3_log_deletes);

    /**
     * The tests are case-sensitive and not exclusive: a type named with both a "Fee" prefix and a
     * "Delete" suffix would pass both Fees and Deletes.
     */
    fun matches(e: StaffEntryType): Boolean = when (this) {
        All -> true
        Fees -> e.name.startsWith("Fee")
        Expenses -> e.name.startsWith("Expense")
        Income -> e.name.startsWith("Income")
        // Only the suffix is checked, so delete entries of every area land here whatever their
        // prefix.
        Deletes -> e.name.endsWith("Delete")
    }
}
