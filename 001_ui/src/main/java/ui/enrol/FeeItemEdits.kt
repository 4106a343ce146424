/*
 * Pure helpers for the fee items list that never change their input. Each edit maps the list and
 * replaces only the item, or part, at the given index with a copy. Dates travel as DD_MM_YYYY text
 * and amounts as text. problem finds the first incomplete field in list order, and mark flags that
 * field for display.
 */
package ui.enrol

import data.domain.model.FeeCategory
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import ui.student.repository.model.FeeItemForAssignBatchScreen
import ui.student.repository.model.InstallmentDataItem
import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate

object FeeItemEdits {

    fun text(d: LocalDate) = getStringFromDate(d, DateFormat.DD_MM_YYYY)

    /**
     * Returns null instead of throwing when the text does not parse as a DD_MM_YYYY date.
     */
    fun day(s: String): LocalDate? =
        runCatching { getDateFromString(s, DateFormat.DD_MM_YYYY) }.getOrNull()

    /**
     * Whole values drop the decimal part: 1500.0 gives "1500", while 12.5 stays "12.5".
     */
    fun plain(v: Double): String =
        if (v % 1.0 == 0.0) v.toLong().toString() else v.toString()

    /**
     * Keeps digits and dots, with repeated dots allowed, then cuts to nine characters: "1,250.50"
     * gives "1250.50".
     */
    fun money(s: String): String =
        s.filter { it.isDigit() || it == '.' }.take(9)

    /**
     * An out-of-range index leaves every item as it was.
     */
    fun edit(
        items: List<FeeItemForAssignBatchScreen>,
        index: Int,
        change: (FeeItemForAssignBatchScreen) -> FeeItemForAssignBatchScreen,
    ) = items.mapIndexed { i, f -> if (i == index) change(f) else f }

    fun editPart(
        items: List<FeeItemForAssignBatchScreen>,
        index: Int,
        part: Int,
        change: (InstallmentDataItem) -> InstallmentDataItem,
    ) = edit(items, index) { f ->
        f.copy(installments = f.installments.mapIndexed { i, p -> if (i == part) change(p) else p })
    }

    /**
     * A null category returns the list as is. Otherwise the index is stored plus one (0 becomes
     * 1), and the kind and amount reset to the category defaults with the error cleared.
     */
    fun category(
        items: List<FeeItemForAssignBatchScreen>,
        index: Int,
        categoryIndex: Int,
        c: FeeCategory?,
    ) = if (c == null) items else edit(items, index) { f ->
        f.copy(
            selectedFeeCategoryIndex = categoryIndex + 1,
            feeCategoryId = c.feeCategoryId,
            feeType = c.defaultFeeType,
            feeAmount = plain(c.defaultAmount),
            feeAmountError = ""
        )
    }

    /**
     * Parts after the removed one shift down by one. An out-of-range part removes nothing.
     */
    fun removePart(
        items: List<FeeItemForAssignBatchScreen>,
        index: Int,
        part: Int,
    ) = edit(items, index) { f ->
        f.copy(installments = f.installments.filterIndexed { i, _ -> i != part })
    }

    // Only unsaved items that still start on the old date follow the new one.
    fun moveStarts(
        items: List<FeeItemForAssignBatchScreen>,
        old: LocalDate,
        new: LocalDate,
    ): List<FeeItemForAssignBatchScreen> {
        // The match is on formatted text, so feeStartDate must be held in the same DD_MM_YYYY
        // form.
        val was = text(old)
        return items.map {
            if (it.feeStudentRelationId == null && it.feeStartDate == was)
                it.copy(feeStartDate = text(new))
            else it
        }
    }

    /**
     * Checks run in order. For an Installment item, each part's amount is checked before its date
     * and feeAmount is not checked. Other kinds check only feeAmount. The category comes last, so
     * an item missing both its amount and its category reports Amount.
     */
    fun problem(items: List<FeeItemForAssignBatchScreen>): FeeItemProblem? {
        for ((index, item) in items.withIndex()) {
            if (item.feeType == FeeType.Installment) {
                for ((part, p) in item.installments.withIndex()) {
                    if (p.amount.isEmpty()) return FeeItemProblem.PartAmount(index, part)
                    if (p.dueDate.isEmpty()) return FeeItemProblem.PartDate(index, part)
                }
            } else {
                if (item.feeAmount.isEmpty()) return FeeItemProblem.Amount(index)
            }
            if (item.feeCategoryId == null) return FeeItemProblem.Name(index)
        }
        return null
    }

    // Flags the offending field with "!" in its error slot.
    fun mark(
        items: List<FeeItemForAssignBatchScreen>,
        p: FeeItemProblem,
    ): List<FeeItemForAssignBatchScreen> = when (p) {
        is FeeItemProblem.PartAmount -> editPart(items, p.index, p.part) { it.copy(amountError = "!") }
        is FeeItemProblem.PartDate -> editPart(items, p.index, p.part) { it.copy(dueDateError = "!") }
        is FeeItemProblem.Amount -> edit(items, p.index) { it.copy(feeAmountError = "!") }
        is FeeItemProblem.Name -> items
    }
}
