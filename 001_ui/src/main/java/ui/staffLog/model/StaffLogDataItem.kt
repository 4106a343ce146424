/*
 * Turns one stored staff activity record into the display content of a log card. Each record
 * carries an event kind plus JSON snapshots of the affected entry taken before and after the
 * change. getEventContent decodes only the snapshots that the event kind needs and builds a
 * StaffLogCardContent: a title resource, an optional subtitle or fee receipt, and a list of
 * labelled StaffLogFieldRow values. Insert events read only the after snapshot, delete events read
 * only the before snapshot, and update events compare both and keep just the fields that changed.
 * Student and category names are not part of the snapshots, so they are fetched through lookup
 * functions that the caller passes in.
 */
package ui.staffLog.model

import data.domain.toDomain
import data.domain.model.ExpenseCategory
import data.domain.model.FeeCategory
import data.domain.model.IncomeCategory
import data.domain.useCaseModel.UserNameImageDataItem
import data.localDb.enumPackage.StaffEntryType
import data.network.dto.ExpenseCategoryDto
import data.network.dto.ExpenseDto
import data.network.dto.FeeBeforeAfterDto
import data.network.dto.FeeCategoryDto
import data.network.dto.IncomeCategoryDto
import data.network.dto.IncomeDto

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.amount
import lorriza.composeapp.generated.resources.category
import lorriza.composeapp.generated.resources.date
import lorriza.composeapp.generated.resources.discount
import lorriza.composeapp.generated.resources.fee_type
import lorriza.composeapp.generated.resources.late_fee
import lorriza.composeapp.generated.resources.ops_log_expense_added
import lorriza.composeapp.generated.resources.ops_log_expense_category_added
import lorriza.composeapp.generated.resources.ops_log_expense_category_deleted
import lorriza.composeapp.generated.resources.ops_log_expense_category_updated
import lorriza.composeapp.generated.resources.ops_log_expense_deleted
import lorriza.composeapp.generated.resources.ops_log_expense_updated
import lorriza.composeapp.generated.resources.ops_log_fee_added
import lorriza.composeapp.generated.resources.ops_log_fee_category_added
import lorriza.composeapp.generated.resources.ops_log_fee_category_deleted
import lorriza.composeapp.generated.resources.ops_log_fee_category_updated
import lorriza.composeapp.generated.resources.ops_log_fee_deleted
import lorriza.composeapp.generated.resources.ops_log_fee_updated
import lorriza.composeapp.generated.resources.ops_log_income_added
import lorriza.composeapp.generated.resources.ops_log_income_category_added
import lorriza.composeapp.generated.resources.ops_log_income_category_deleted
import lorriza.composeapp.generated.resources.ops_log_income_category_updated
import lorriza.composeapp.generated.resources.ops_log_income_deleted
import lorriza.composeapp.generated.resources.ops_log_income_updated
import lorriza.composeapp.generated.resources.ops_log_unknown_activity
import lorriza.composeapp.generated.resources.ops_name
import lorriza.composeapp.generated.resources.payment_mode
import lorriza.composeapp.generated.resources.remarks

import utils.DateFormat
import utils.getCurrencyFormat
import utils.getStringFromDate

/**
 * One entry of the staff activity log. Of its fields, getEventContent reads only event, isBefore
 * and isAfter; the other fields are carried for the caller to use.
 */
data class StaffLogDataItem(
    val entryLogId: Int,
    val staffId: Int,
    val name: String,
    val pic: String?=null,
    val event: StaffEntryType,
    // JSON snapshots of the entry before and after the change
    val isBefore: String?,
    val isAfter: String?,
    val lastModified: Long
) {
    /**
     * Builds the card content for this entry by dispatching on event. The three lambdas resolve
     * ids found in the snapshots into display names; any of them may return null, and each branch
     * then falls back to a null student name or a "—" category label. Snapshot strings are decoded
     * with staffLogJson, and no decode exception is caught here, so it reaches the caller. A
     * required snapshot that is null throws at its !! before anything is built.
     */
    fun getEventContent(
        getStudentData : (Int)-> UserNameImageDataItem?,
        getExpenseCategory: (Int) -> ExpenseCategory?,
        getIncomeCategory: (Int) -> IncomeCategory?
    ): StaffLogCardContent {
        val s = staffLogJson
        // The when is the return value and has no else branch, so the compiler demands a branch
        // for every StaffEntryType value. Adding a new value will not compile until a branch is
        // added here.
        return when (event) {

            // ── UnDefined ──────────────────────────────────────────────────
            StaffEntryType.UnDefined ->
                StaffLogCardContent(Res.string.ops_log_unknown_activity, fields = emptyList())

            // ── Fee Category ───────────────────────────────────────────────
            StaffEntryType.FeeCategoryInsert -> {
                val c = s.decodeFromString<FeeCategoryDto>(isAfter!!).toDomain()
                StaffLogCardContent(
                    Res.string.ops_log_fee_category_added,
                    fields = listOf(
                        StaffLogFieldRow(Res.string.ops_name, c.feeCategoryName),
                        StaffLogFieldRow(Res.string.fee_type, c.defaultFeeType.name),
                        StaffLogFieldRow(Res.string.amount, getCurrencyFormat(c.defaultAmount)),
                    )
                )
            }
            StaffEntryType.FeeCategoryUpdate -> {
                val before = s.decodeFromString<FeeCategoryDto>(isBefore!!).toDomain()
                val after  = s.decodeFromString<FeeCategoryDto>(isAfter!!).toDomain()
                // Emits a row only for a field whose before and after values differ, with the new
                // value first and the old value second. For example, if only the amount changes
                // from 500.0 to 600.0, the result is one amount row, formatted 600 over 500. If
                // nothing differs, the list is empty and the card shows only its title and
                // subtitle.
                val fields = buildList {
                    if (before.feeCategoryName != after.feeCategoryName)
                        add(StaffLogFieldRow(Res.string.ops_name, after.feeCategoryName, before.feeCategoryName))
                    if (before.defaultFeeType != after.defaultFeeType)
                        add(StaffLogFieldRow(Res.string.fee_type, after.defaultFeeType.name, before.defaultFeeType.name))
                    if (before.defaultAmount != after.defaultAmount)
                        add(StaffLogFieldRow(Res.string.amount, getCurrencyFormat(after.defaultAmount), getCurrencyFormat(before.defaultAmount)))
                }
                // The subtitle uses the after name, so a renamed category is labelled by its new
                // name.
                StaffLogCardContent(Res.string.ops_log_fee_category_updated,
                    subtitle = after.feeCategoryName, fields = fields)
            }
            StaffEntryType.FeeCategoryDelete -> {
                // A delete leaves no after state, so only isBefore is read and it must be
                // non-null.
                val c = s.decodeFromString<FeeCategoryDto>(isBefore!!).toDomain()
                StaffLogCardContent(
                    Res.string.ops_log_fee_category_deleted,
                    fields = listOf(
                        StaffLogFieldRow(Res.string.ops_name, c.feeCategoryName),
                        StaffLogFieldRow(Res.string.fee_type, c.defaultFeeType.name),
                        StaffLogFieldRow(Res.string.amount, getCurrencyFormat(c.defaultAmount)),
                    )
                )
            }

            // ── Fee ────────────────────────────────────────────────────────
            StaffEntryType.FeeInsert -> {
                val fee = s.decodeFromString<FeeBeforeAfterDto>(isAfter!!)
                // The student is not part of the snapshot. A failed lookup leaves the receipt's
                // name null while receiptNo is still shown.
                val student = getStudentData(fee.studentId)
                StaffLogCardContent(
                    Res.string.ops_log_fee_added,
                    feeReceipt = StaffLogFeeReceipt(student?.name, fee.receiptNo),
                    fields = buildList {
                        // The payment date is formatted as DD_MM_YYYY here, while expense and
                        // income dates are shown exactly as they are stored.
                        add(StaffLogFieldRow(Res.string.date, getStringFromDate(fee.paymentDate, DateFormat.DD_MM_YYYY)))
                        add(StaffLogFieldRow(Res.string.amount, getCurrencyFormat(fee.paymentAmount)))
                        // Zero amounts are left out. A discount of 0.0 adds no row, while 50.0
                        // adds one, and the late fee line below follows the same rule.
                        if (fee.discountAmount > 0.0) add(StaffLogFieldRow(Res.string.discount, getCurrencyFormat(fee.discountAmount)))
                        if (fee.lateFeeAmount > 0.0) add(StaffLogFieldRow(Res.string.late_fee, getCurrencyFormat(fee.lateFeeAmount)))
                        add(StaffLogFieldRow(Res.string.payment_mode, fee.paymentMode.name))
                    }
                )
            }
            StaffEntryType.FeeUpdate -> {
                val before = s.decodeFromString<FeeBeforeAfterDto>(isBefore!!)
                val after  = s.decodeFromString<FeeBeforeAfterDto>(isAfter!!)
                // The receipt uses the after snapshot's student and receipt number. studentId and
                // receiptNo themselves are never compared, so changing only those yields an empty
                // field list.
                val student = getStudentData(after.studentId)
                val fields = buildList {
                    // Dates are compared as raw values and only then formatted for display.
                    if (before.paymentDate != after.paymentDate)
                        add(StaffLogFieldRow(Res.string.date, getStringFromDate(after.paymentDate, DateFormat.DD_MM_YYYY), getStringFromDate(before.paymentDate, DateFormat.DD_MM_YYYY)))
                    if (before.paymentAmount != after.paymentAmount)
                        add(StaffLogFieldRow(Res.string.amount, getCurrencyFormat(after.paymentAmount), getCurrencyFormat(before.paymentAmount)))
                    // Unlike the insert branch, there is no zero threshold here. A discount going
                    // from 50.0 to 0.0 still yields a row showing the new 0 value and the old 50.
                    if (before.discountAmount != after.discountAmount)
                        add(StaffLogFieldRow(Res.string.discount, getCurrencyFormat(after.discountAmount), getCurrencyFormat(before.discountAmount)))
                    if (before.lateFeeAmount != after.lateFeeAmount)
                        add(StaffLogFieldRow(Res.string.late_fee, getCurrencyFormat(after.lateFeeAmount), getCurrencyFormat(before.lateFeeAmount)))
                    if (before.paymentMode != after.paymentMode)
                        add(StaffLogFieldRow(Res.string.payment_mode, after.paymentMode.name, before.paymentMode.name))
                }
                StaffLogCardContent(
                    Res.string.ops_log_fee_updated,
                    feeReceipt = StaffLogFeeReceipt(student?.name, after.receiptNo),
                    fields = fields
                )
            }
            StaffEntryType.FeeDelete -> {
                // Same row layout as FeeInsert, but it is read from the before snapshot because a
                // deleted fee has no after state.
                val fee = s.decodeFromString<FeeBeforeAfterDto>(isBefore!!)
                val student = getStudentData(fee.studentId)
                StaffLogCardContent(
                    Res.string.ops_log_fee_deleted,
                    feeReceipt = StaffLogFeeReceipt(student?.name, fee.receiptNo),
                    fields = buildList {
                        add(StaffLogFieldRow(Res.string.date, getStringFromDate(fee.paymentDate, DateFormat.DD_MM_YYYY)))
                        add(StaffLogFieldRow(Res.string.amount, getCurrencyFormat(fee.paymentAmount)))
                        if (fee.discountAmount > 0.0) add(StaffLogFieldRow(Res.string.discount, getCurrencyFormat(fee.discountAmount)))
                        if (fee.lateFeeAmount > 0.0) add(StaffLogFieldRow(Res.string.late_fee, getCurrencyFormat(fee.lateFeeAmount)))
                        add(StaffLogFieldRow(Res.string.payment_mode, fee.paymentMode.name))
                    }
                )
            }

            // ── Expense ────────────────────────────────────────────────────
            StaffEntryType.ExpenseInsert -> {
                val e   = s.decodeFromString<ExpenseDto>(isAfter!!)
                // A category id with no match shows "—" instead of failing.
                val cat = getExpenseCategory(e.expenseCategoryId)
                StaffLogCardContent(
                    Res.string.ops_log_expense_added,
                    subtitle = e.expenseName,
                    fields = buildList {
                        add(StaffLogFieldRow(Res.string.category, cat?.expenseCategoryName ?: "—"))
                        // expenseDate is shown as the stored string, without passing through
                        // getStringFromDate.
                        add(StaffLogFieldRow(Res.string.date, e.expenseDate))
                        add(StaffLogFieldRow(Res.string.amount, getCurrencyFormat(e.expenseAmount)))
                        // Null or blank remarks add no row, so the list has three or four rows.
                        e.remarks?.takeIf { it.isNotBlank() }?.let {
                            add(StaffLogFieldRow(Res.string.remarks, it))
                        }
                    }
                )
            }
            StaffEntryType.ExpenseUpdate -> {
                val before    = s.decodeFromString<ExpenseDto>(isBefore!!)
                val after     = s.decodeFromString<ExpenseDto>(isAfter!!)
                // Both categories are looked up even when the id did not change. Their names are
                // only used if the ids differ.
                val beforeCat = getExpenseCategory(before.expenseCategoryId)
                val afterCat  = getExpenseCategory(after.expenseCategoryId)
                val fields = buildList {
                    if (before.expenseName != after.expenseName)
                        add(StaffLogFieldRow(Res.string.ops_name, after.expenseName, before.expenseName))
                    // Categories are compared by id, not by name, so a category that was renamed
                    // but kept its id produces no row.
                    if (before.expenseCategoryId != after.expenseCategoryId)
                        add(StaffLogFieldRow(Res.string.category, afterCat?.expenseCategoryName ?: "—", beforeCat?.expenseCategoryName ?: "—"))
                    if (before.expenseDate != after.expenseDate)
                        add(StaffLogFieldRow(Res.string.date, after.expenseDate, before.expenseDate))
                    if (before.expenseAmount != after.expenseAmount)
                        add(StaffLogFieldRow(Res.string.amount, getCurrencyFormat(after.expenseAmount), getCurrencyFormat(before.expenseAmount)))
                    // A remarks row appears only when the text changed and the new text is
                    // non-blank. For example, changing "cash" to null or "" adds no row. Changing
                    // null to "paid" adds a row whose previous value is "", because a null or
                    // blank old value is shown as an empty string.
                    if (before.remarks != after.remarks && !after.remarks.isNullOrBlank())
                        add(StaffLogFieldRow(Res.string.remarks, after.remarks, before.remarks?.takeIf { it.isNotBlank() } ?: ""))
                }
                StaffLogCardContent(Res.string.ops_log_expense_updated,
                    subtitle = after.expenseName, fields = fields)
            }
            StaffEntryType.ExpenseDelete -> {
                // Mirrors ExpenseInsert but reads isBefore, since the deleted expense exists only
                // there.
                val e   = s.decodeFromString<ExpenseDto>(isBefore!!)
                val cat = getExpenseCategory(e.expenseCategoryId)
                StaffLogCardContent(
                    Res.string.ops_log_expense_deleted,
                    subtitle = e.expenseName,
                    fields = buildList {
                        add(StaffLogFieldRow(Res.string.category, cat?.expenseCategoryName ?: "—"))
                        add(StaffLogFieldRow(Res.string.date, e.expenseDate))
                        add(StaffLogFieldRow(Res.string.amount, getCurrencyFormat(e.expenseAmount)))
                        e.remarks?.takeIf { it.isNotBlank() }?.let {
                            add(StaffLogFieldRow(Res.string.remarks, it))
                        }
                    }
                )
            }

            // ── Expense Category ───────────────────────────────────────────
            StaffEntryType.ExpenseCategoryInsert -> {
                // Expense category snapshots are read directly, and only the name is shown.
                val c = s.decodeFromString<ExpenseCategoryDto>(isAfter!!)
                StaffLogCardContent(Res.string.ops_log_expense_category_added,
                    fields = listOf(StaffLogFieldRow(Res.string.ops_name, c.expenseCategoryName)))
            }
            StaffEntryType.ExpenseCategoryUpdate -> {
                val before = s.decodeFromString<ExpenseCategoryDto>(isBefore!!)
                val after  = s.decodeFromString<ExpenseCategoryDto>(isAfter!!)
                val fields = buildList {
                    if (before.expenseCategoryName != after.expenseCategoryName)
                        add(StaffLogFieldRow(Res.string.ops_name, after.expenseCategoryName, before.expenseCategoryName))
                }
                // No subtitle is set. When the name is unchanged the field list is empty, so the
                // card carries only its title.
                StaffLogCardContent(Res.string.ops_log_expense_category_updated, fields = fields)
            }
            StaffEntryType.ExpenseCategoryDelete -> {
                val c = s.decodeFromString<ExpenseCategoryDto>(isBefore!!)
                StaffLogCardContent(Res.string.ops_log_expense_category_deleted,
                    fields = listOf(StaffLogFieldRow(Res.string.ops_name, c.expenseCategoryName)))
            }

            // ── Income ─────────────────────────────────────────────────────
            StaffEntryType.IncomeInsert -> {
                // Income cards always have exactly these three rows; unlike expenses, no remarks
                // row is built.
                val i   = s.decodeFromString<IncomeDto>(isAfter!!)
                val cat = getIncomeCategory(i.incomeCategoryId)
                StaffLogCardContent(
                    Res.string.ops_log_income_added,
                    subtitle = i.incomeName,
                    fields = listOf(
                        StaffLogFieldRow(Res.string.category, cat?.incomeCategoryName ?: "—"),
                        StaffLogFieldRow(Res.string.date, i.incomeDate),
                        StaffLogFieldRow(Res.string.amount, getCurrencyFormat(i.incomeAmount)),
                    )
                )
            }
            StaffEntryType.IncomeUpdate -> {
                val before    = s.decodeFromString<IncomeDto>(isBefore!!)
                val after     = s.decodeFromString<IncomeDto>(isAfter!!)
                // As with expenses, both categories are resolved up front, but they are only used
                // when the ids differ.
                val beforeCat = getIncomeCategory(before.incomeCategoryId)
                val afterCat  = getIncomeCategory(after.incomeCategoryId)
                val fields = buildList {
                    if (before.incomeName != after.incomeName)
                        add(StaffLogFieldRow(Res.string.ops_name, after.incomeName, before.incomeName))
                    // The comparison is by id, so a changed category name under the same id is not
                    // reported.
                    if (before.incomeCategoryId != after.incomeCategoryId)
                        add(StaffLogFieldRow(Res.string.category, afterCat?.incomeCategoryName ?: "—", beforeCat?.incomeCategoryName ?: "—"))
                    if (before.incomeDate != after.incomeDate)
                        // Income dates are compared and shown as stored, with no reformatting.
                        add(StaffLogFieldRow(Res.string.date, after.incomeDate, before.incomeDate))
                    if (before.incomeAmount != after.incomeAmount)
                        add(StaffLogFieldRow(Res.string.amount, getCurrencyFormat(after.incomeAmount), getCurrencyFormat(before.incomeAmount)))
                }
                StaffLogCardContent(Res.string.ops_log_income_updated,
                    subtitle = after.incomeName, fields = fields)
            }
            StaffEntryType.IncomeDelete -> {
                // Read from isBefore, since a deleted income has no after snapshot.
                val i   = s.decodeFromString<IncomeDto>(isBefore!!)
                val cat = getIncomeCategory(i.incomeCategoryId)
                StaffLogCardContent(
                    Res.string.ops_log_income_deleted,
                    subtitle = i.incomeName,
                    fields = listOf(
                        StaffLogFieldRow(Res.string.category, cat?.incomeCategoryName ?: "—"),
                        StaffLogFieldRow(Res.string.date, i.incomeDate),
                        StaffLogFieldRow(Res.string.amount, getCurrencyFormat(i.incomeAmount)),
                    )
                )
            }

            // ── Income Category ────────────────────────────────────────────
            StaffEntryType.IncomeCategoryInsert -> {
                // Only the category name is shown. The DTO is used directly.
                val c = s.decodeFromString<IncomeCategoryDto>(isAfter!!)
                StaffLogCardContent(Res.string.ops_log_income_category_added,
                    fields = listOf(StaffLogFieldRow(Res.string.ops_name, c.incomeCategoryName)))
            }
            StaffEntryType.IncomeCategoryUpdate -> {
                val before = s.decodeFromString<IncomeCategoryDto>(isBefore!!)
                val after  = s.decodeFromString<IncomeCategoryDto>(isAfter!!)
                val fields = buildList {
                    if (before.incomeCategoryName != after.incomeCategoryName)
                        add(StaffLogFieldRow(Res.string.ops_name, after.incomeCategoryName, before.incomeCategoryName))
                }
                // As with expense categories, there is no subtitle, and an unchanged name leaves
                // the fields empty.
                StaffLogCardContent(Res.string.ops_log_income_category_updated, fields = fields)
            }
            StaffEntryType.IncomeCategoryDelete -> {
                // The deleted category's name comes from the before snapshot, which must be
                // present.
                val c = s.decodeFromString<IncomeCategoryDto>(isBefore!!)
                StaffLogCardContent(Res.string.ops_log_income_category_deleted,
                    fields = listOf(StaffLogFieldRow(Res.string.ops_name, c.incomeCategoryName)))
            }
        }
    }
}
