package ui.enrol

import data.domain.model.FeeData
import data.domain.model.FirstMonthRule
import data.domain.useCaseModel.BatchUsualFee
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import ui.student.repository.model.FeeItemForAssignBatchScreen
import ui.student.repository.model.InstallmentDataItem
import utils.DateFormat
import utils.getMonthMaxDays
import utils.getStringFromDate
import kotlin.math.roundToLong

/** Rules for planning a student's fees on enrolment. */
object FeePlanRules {
    /** Kinds offered once a fee already has payments (no switching Installment). */
    val kindsAfterPayment = listOf(FeeType.Monthly, FeeType.Quarterly, FeeType.CourseWise, FeeType.OneTime)

    /** Parses an amount that may contain thousands commas; anything unreadable counts as 0. */
    fun money(s: String): Double = s.replace(",", "").trim().toDoubleOrNull() ?: 0.0

    fun isPeriodic(t: FeeType) = t == FeeType.Monthly || t == FeeType.Quarterly

    fun firstOfMonth(d: LocalDate): LocalDate = LocalDate(d.year, d.month, 1)

    fun firstOfNextMonth(d: LocalDate): LocalDate = firstOfMonth(d).plus(1, DateTimeUnit.MONTH)

    /** Rest of the joining month, joining day included. */
    fun daysLeftInMonth(d: LocalDate): Int = d.month.getMonthMaxDays(d.year) - d.day + 1

    /** Days-left pricing rounds to 10 so it lands on a tidy amount. */
    fun firstMonthAmount(join: LocalDate, monthly: Double): Double {
        val days = daysInMonth(join)
        val raw = (monthly * daysLeftInMonth(join) / days).toDouble()
        // Rounds to the nearest 10, halves up. For example, 1000 a month, joining on the 20th of a
        // 30-day month: 11 days left gives 366.67, then 36.67 rounds to 37, so the amount is 370.
        return (raw / 10).roundToLong() * 10.0
    }

    private fun daysInMonth(join: LocalDate): Int = join.month.getMonthMaxDays(join.year)

    /** Whether these starts say bills start on the 1st; null when there are too few or they are mixed. */
    fun detectMonthsFromFirst(starts: List<LocalDate>): Boolean? {
        // Fewer than 10 starts are too few to decide.
        if (starts.size < 10) return null
        val onFirst = starts.count { it.day == 1 }.toDouble() / starts.size
        return when {
            // Needs at least 80% of starts on the 1st for true, and at most 20% for false.
            onFirst >= 0.8 -> true
            onFirst <= 0.2 -> false
            else -> null
        }
    }

    /** Does this student join mid-month under way? */
    fun midMonth(join: LocalDate, way: MonthWay): Boolean = way.fromFirst && join.day > 1

    /** A start choice resolved to a date. Pure function of (choice, dates, way). */
    fun startFor(choice: FeeStart, join: LocalDate, way: MonthWay, picked: LocalDate? = null): LocalDate = when (choice) {
        // Falls back to the joining day when nothing was picked.
        FeeStart.Pick -> picked ?: join

        FeeStart.FromJoiningDay -> join

        FeeStart.WithClass -> when {
            !midMonth(join, way) -> join
            // The Full rule back-dates to the 1st. Free and DaysLeft move the start to the 1st of
            // the next month.
            way.rule == FirstMonthRule.Full -> firstOfMonth(join)
            else -> firstOfNextMonth(join)
        }

        // This ignores the month way, so joining on the 1st keeps the joining day.
        FeeStart.FromFirstOfMonth -> if (join.day > 1) firstOfNextMonth(join) else join

        FeeStart.NextMonth -> firstOfNextMonth(join)
    }

    /**
     * The pre-selected start choice: next month when joining mid-month with a free first month,
     * otherwise with the class.
     */
    fun defaultChoice(join: LocalDate, way: MonthWay): FeeStart =
        if (midMonth(join, way) && way.rule == FirstMonthRule.Free) FeeStart.NextMonth else FeeStart.WithClass

    /** Which start choice a fee's start date corresponds to; Pick when none matches. */
    fun choiceOf(fee: FeeDraft, join: LocalDate, way: MonthWay, hasFirstMonth: Boolean): FeeStart = when {
        // A fee with a first-month charge always counts as starting with the class.
        hasFirstMonth -> FeeStart.WithClass

        // Under DaysLeft, a mid-month start equal to the class start is not matched here. It falls
        // through to NextMonth below, so the order of these checks matters.
        fee.start == startFor(FeeStart.WithClass, join, way) && (!midMonth(join, way) || way.rule != FirstMonthRule.DaysLeft) -> FeeStart.WithClass

        midMonth(join, way) && fee.start == firstOfNextMonth(join) -> FeeStart.NextMonth

        // This only catches a start on the joining day that the class-start check above did not
        // match.
        fee.start == join -> FeeStart.WithClass

        else -> FeeStart.Pick
    }

    /** Days between joining and a later start of a periodic fee, when there is no first-month fee. */
    fun freeDays(fee: FeeDraft, join: LocalDate, hasFirstMonth: Boolean): Int = if (isPeriodic(fee.type) && !hasFirstMonth && fee.start > join) {
        (fee.start.toEpochDays() - join.toEpochDays()).toInt()
    } else {
        0
    }

    /**
     * Usual grouping: the first fee counts as usual only when at least half the class has it
     * (the class size is never taken below 1). The others, one per name and kind and without the
     * usual fee's name, are the exceptions, capped at four.
     */
    fun usual(
        fees: List<BatchUsualFee>,
        studying: Int,
    ): Pair<BatchUsualFee?, List<BatchUsualFee>> {
        // The class size is taken as at least 1, so with nobody studying no fee counts as usual.
        // For example, 5 of 10 students qualifies, since 5 × 2 >= 10.
        val usual = fees.firstOrNull()?.takeIf { it.students * 2 >= studying.coerceAtLeast(1) }
        // The usual fee is dropped by identity, the first fee per name and kind is kept, and then
        // every fee sharing the usual fee's name goes, whatever its kind.
        val exceptions = fees
            .filter { it !== usual }
            .distinctBy { it.feeCategoryId to it.feeType }
            .filterNot { usual != null && it.feeCategoryId == usual.feeCategoryId }
            .take(4)
        return usual to exceptions
    }

    /**
     * Problems per fee key for the fees that are not removed; fees without problems are left out.
     * Pure — `today` is an argument.
     */
    fun problems(fees: List<FeeDraft>, join: LocalDate, today: LocalDate): Map<String, List<FeeProblem>> = fees.filterNot { it.removed }.associate { f ->
        val out = mutableListOf<FeeProblem>()
        if (f.categoryId == null) out += FeeProblem.NoName
        if (f.type == FeeType.Installment) {
            if (f.parts.isEmpty()) out += FeeProblem.NoParts
            if (f.parts.any { money(it.amount) <= 0.0 || it.due == null }) out += FeeProblem.PartIncomplete
            val dues = f.parts.mapNotNull { it.due }
            // Saved fees may keep past due dates.
            if (f.relationId == null && dues.any { it < today }) out += FeeProblem.PartDatePassed
            // Equal dates count as in order, and parts without a due date are left out of this
            // check.
            if (dues != dues.sorted()) out += FeeProblem.PartsOutOfOrder
        } else {
            // Free and first-month fees may be zero.
            if (money(f.amount) <= 0.0 && !f.free && f.firstMonthOf == null) out += FeeProblem.ZeroAmount
            if (isPeriodic(f.type) && f.start < join && f.relationId == null) out += FeeProblem.StartsBeforeJoining
        }
        // If two fees share a key, the later one's problems replace the earlier one's.
        f.key to out
    }.filterValues { it.isNotEmpty() }

    /** How many of the problems block. */
    fun blocking(problems: Map<String, List<FeeProblem>>): Int = problems.values.flatten().count { it.blocks }

    /**
     * Draft fees → the items the API takes. Removed fees are dropped unless they are saved fees
     * holding paid money; an unsaved first-month fee without an amount is dropped too.
     */
    fun toItems(fees: List<FeeDraft>): List<FeeItemForAssignBatchScreen> = fees.filterNot { it.removed && (it.relationId == null || it.paid <= 0.0) || (it.firstMonthOf != null && money(it.amount) <= 0.0 && it.relationId == null) }
        .map { f ->
        val total = f.parts.sumOf { money(it.amount) }
        FeeItemForAssignBatchScreen(
            feeStudentRelationId = f.relationId,
            feeCategoryId = f.categoryId,
            feeType = f.type,
            feeAmount = plain(if (f.type == FeeType.Installment) total else money(f.amount)),
            installments = f.parts.map { InstallmentDataItem(it.id, plain(money(it.amount)), dueDate = it.due?.let { d -> getStringFromDate(d, DateFormat.DD_MM_YYYY) } ?: "") },
            feeStartDate = getStringFromDate(f.start, DateFormat.DD_MM_YYYY),
            feeEndDate = f.end?.let { getStringFromDate(it, DateFormat.DD_MM_YYYY) },
            isAdvance = f.isAdvance,
            hasPartialFeeSupport = f.partial,
        )
    }

    /**
     * Whole values lose the ".0". For example, 370.0 becomes "370", while 333.5 stays "333.5".
     */
    private fun plain(v: Double): String = if (v % 1.0 == 0.0) v.toLong().toString() else v.toString()

    /**
     * Splits a total into [count] instalments every [everyMonths] months from [first]; the last
     * instalment takes the remainder so the parts sum to the total.
     */
    fun split(total: Double, count: Int, everyMonths: Int, first: LocalDate): List<PartDraft> {
        // A count of zero or less returns no parts, so the division below never runs with a zero
        // count.
        if (count <= 0) return emptyList()
        // Each instalment is cut down to a whole number and the last one absorbs the rest. For
        // example, 1000 in 3 parts gives 333, 333 and 334.
        val each = (total / count).toLong().toDouble()
        return (0 until count).map { i ->
            val amt = if (i == count - 1) total - each * (count - 1) else each
            // Every due date is counted from [first], not from the previous due date. A month-end
            // start is therefore clamped only in short months: 31 Jan, monthly, gives 28 or 29
            // Feb, then 31 Mar.
            PartDraft(amount = plain(amt), due = first.plus(i * everyMonths, DateTimeUnit.MONTH))
        }
    }

    /**
     * Switching a non-periodic fee to a periodic kind turns partial billing on; otherwise it stays
     * as it was.
     */
    fun partialAfterKindChange(f: FeeDraft, type: FeeType): Boolean = if (isPeriodic(type) && !isPeriodic(f.type)) true else f.partial

    /**
     * Converts the amount between monthly and quarterly: monthly to quarterly triples it, quarterly
     * to monthly takes a third rounded to two decimals. Any other kind change leaves the value alone.
     */
    fun amountForKind(f: FeeDraft, type: FeeType): String {
        val a = money(f.amount)
        return when {
            f.type == FeeType.Monthly && type == FeeType.Quarterly -> plain(a * 3)
            // For example, a quarterly 1000 becomes a monthly 333.33.
            f.type == FeeType.Quarterly && type == FeeType.Monthly -> plain(((a / 3.0) * 100).roundToLong() / 100.0)
            else -> f.amount
        }
    }

    /**
     * What this fee would be due if it were [type]/[amount], computed by [FeeData.processDueCount]
     * from the fee's start, end and payments, less its credit.
     */
    fun dueAs(f: FeeDraft, type: FeeType, amount: Double, partial: Boolean, join: LocalDate): Double = FeeData(0, 0, 0, "", 0, join, feeStudentRelationId = f.relationId ?: 0, feeCategoryId = f.categoryId ?: 0, feeCategoryName = f.categoryName, feeType = type, feeAmount = amount, isAdvance = f.isAdvance, partialFeeSupport = partial, feeStartFromDate = f.start, feeEndOnDate = f.end, feePayments = f.payments).processDueCount().let { it.dueFeeAmount - it.creditAmount }

    /** First unpaid day of a fee = paid-till + 1 (or the start when nothing is paid). */
    fun firstUnpaid(fee: FeeDraft): LocalDate = fee.paidTill?.plus(1, DateTimeUnit.DAY) ?: fee.start
}
