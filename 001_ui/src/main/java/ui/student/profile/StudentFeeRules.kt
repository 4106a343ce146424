package ui.student.profile

import data.localDb.enumPackage.FeeType
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.number
import kotlinx.datetime.plus
import ui.collectedFees.model.FeeReceiptItem
import ui.student.repository.model.BatchDetails
import utils.addMonthInDate

/**
 * Fee calculations for a student profile: per-enrolment fee lines, the next due fee
 * and the cross-batch summary, derived from batch fee details and fee receipts.
 *
 *  • **Installments** compute locally from the installment rows (paid count vs
 *    total).
 *  • **Recurring** (monthly/quarterly) fees take their paid-till date from the
 *    latest payment `toDate`; a settled fee counts how many whole periods it is
 *    paid ahead. The fee's `isAdvance` flag only decides when the next one is due.
 */
object StudentFeeRules {

    /** Whole months between two dates (year-and-month aligned). */
    fun monthsBetween(from: LocalDate, to: LocalDate): Int =
        (to.year - from.year) * 12 + (to.month.number - from.month.number)

    /**
     * How many whole periods of [periodMonths] a payment through [paidTill] covers
     * beyond [today], capped at 240.
     */
    fun periodsAhead(paidTill: LocalDate, today: LocalDate, periodMonths: Int): Int {
        val periodStart = paidTill.plus(DatePeriod(days = 1))
        var n = 0
        // Counts periods that start after today, stepping back from the day after paidTill. For
        // example, paidTill Mar 31, today Jan 15 and monthly gives Mar 1 and Feb 1 (both after
        // today) but not Jan 1, so the result is 2. The 240 cap bounds the loop.
        while (n < 240 && periodStart.plus(DatePeriod(months = -(n + 1) * periodMonths)) > today) n++
        return n
    }

    /** Latest paid-to date per fee-student relation, from the receipts' payment lines. */
    fun paidTill(receipts: List<FeeReceiptItem>): Map<Int, LocalDate> =
        receipts.flatMap { it.feePayments }
            .mapNotNull { fp -> fp.toDate?.let { fp.feeStudentRelationId to it } }
            .groupBy({ it.first }, { it.second })
            .mapValues { (_, dates) -> dates.max() }

    /** Build every enrolment's fee view (ongoing first, owing before settled, most owed first, newest join first). */
    fun enrolments(
        batches: List<BatchDetails>,
        receipts: List<FeeReceiptItem>,
        today: LocalDate,
    ): List<EnrolmentFees> {
        // paidTill keeps the latest toDate per relation. The advance map below keeps the flag of
        // the last payment line seen for each relation, in receipt order.
        val paidTill = paidTill(receipts)
        // Per-fee advance flag (feeStudentRelationId → isAdvance), used to pick the next due date.
        val advance = receipts.flatMap { it.feePayments }
            .associate { it.feeStudentRelationId to it.isAdvance }
        return batches.map { b ->
            val ended = b.endDate != null && b.endDate!! <= today
            val lines = b.feeDetails.map { f ->
                val pt = paidTill[f.feeStudentRelationId]
                // A zero or negative due amount counts as settled.
                val owed = f.dueFeeAmount > 0
                when (f.feeType) {
                    FeeType.Monthly, FeeType.Quarterly -> {
                        // Credit is only shown when nothing is owed: periods ahead times the fee.
                        // For example, 2 months ahead at 500 gives 1000.
                        val ahead = if (!owed && pt != null) {
                            periodsAhead(pt, today, if (f.feeType == FeeType.Quarterly) 3 else 1) * f.feeAmount
                        } else 0.0
                        FeeLine(
                            name = f.feeCategoryName, type = f.feeType, amount = f.feeAmount,
                            owed = f.dueFeeAmount, lateFee = f.lateFeeAmount,
                            dueFrom = f.dueFromDate, dueTill = f.dueTillDate, paidTill = pt, aheadAmount = ahead,
                            instalmentsPaid = 0, instalments = 0,
                            state = when { owed -> FeeLineState.Owes; ahead > 0.0 -> FeeLineState.Ahead; else -> FeeLineState.UpToDate },
                        )
                    }
                    FeeType.Installment -> {
                        val tot = f.installments.sortedBy { it.installmentDueDate }
                        // Only instalments already due can count as paid, less those still listed
                        // as due, floored at 0. For example, with 4 instalments, 3 due by today
                        // and 1 still due, the count is 2. A prepaid future instalment is not
                        // counted.
                        val paidCount = (tot.count { it.installmentDueDate <= today } - f.dueInstallments.size).coerceAtLeast(0)
                        // The amount is the sum of the instalment rows, falling back to feeAmount
                        // when there are no rows or the sum is zero.
                        FeeLine(
                            name = f.feeCategoryName, type = f.feeType,
                            amount = tot.sumOf { it.installmentAmount }.takeIf { it > 0 } ?: f.feeAmount,
                            owed = f.dueFeeAmount, lateFee = f.lateFeeAmount,
                            dueFrom = f.dueFromDate, dueTill = f.dueTillDate,
                            paidTill = null, aheadAmount = 0.0,
                            instalmentsPaid = paidCount, instalments = tot.size,
                            // An unpaid first instalment not yet due reads On track, not Owes.
                            state = when { owed -> FeeLineState.Owes; paidCount >= tot.size -> FeeLineState.Paid; else -> FeeLineState.UpToDate },
                        )
                    }
                    // Positional arguments follow FeeLine's order. One-time fees have no
                    // paid-till, credit or counts.
                    FeeType.OneTime -> FeeLine(f.feeCategoryName, f.feeType, f.feeAmount, f.dueFeeAmount, f.lateFeeAmount, f.dueFromDate, f.dueTillDate, null, 0.0, 0, 0, if (owed) FeeLineState.Owes else FeeLineState.Paid)
                    FeeType.CourseWise -> FeeLine(f.feeCategoryName, f.feeType, f.feeAmount, f.dueFeeAmount, f.lateFeeAmount, f.dueFromDate, f.dueTillDate, null, 0.0, 0, 0, if (owed) FeeLineState.Owes else FeeLineState.Paid)
                }
            }
            // The next fee is worked out only for ongoing enrolments whose payableTotal is zero or
            // below. Otherwise it is null.
            EnrolmentFees(b.batchStudentRelationId, b.batchId, b.batchName, b.joinDate, b.endDate, ended, lines, b.payableTotal, b.totalCollected, if (!ended && b.payableTotal <= 0.0) next(b, paidTill, today, advance) else null)
        }.sortedWith(
            compareBy<EnrolmentFees> { it.ended }              // ongoing above ended
                .thenBy { it.owed <= 0.0 }                     // owing above credit
                .thenByDescending { it.owed }                  // more owing on top
                .thenByDescending { it.joinDate.toEpochDays() }, // newer joins first
        )
    }

    /**
     * True when a recurring fee still owes but has a paid-till date in or after the month it
     * became due.
     */
    fun partPaid(l: FeeLine): Boolean =
        l.paidTill != null && l.dueFrom != null && l.state == FeeLineState.Owes && monthsBetween(l.dueFrom, l.paidTill) >= 0

    /** Earliest upcoming fee of an enrolment across its recurring and installment fees. */
    fun next(b: BatchDetails, till: Map<Int, LocalDate>, today: LocalDate, advance: Map<Int, Boolean> = emptyMap()): NextFee? =
        b.feeDetails.mapNotNull { f -> when (f.feeType) {
            FeeType.Monthly, FeeType.Quarterly -> {
                // A recurring fee with no payment toDate gives no next fee.
                val pt = till[f.feeStudentRelationId] ?: return@mapNotNull null
                val start = pt.plus(DatePeriod(days = 1)); val m = if (f.feeType == FeeType.Quarterly) 3 else 1
                NextFee(
                    amount = f.feeAmount,
                    // Advance fees (or no flag) fall due the day after the paid-till date;
                    // arrears fees one period later. Never earlier than today.
                    date = (if (advance[f.feeStudentRelationId] != false) start else addMonthInDate(start, m)).coerceAtLeast(today),
                    label = f.feeCategoryName,
                )
            }
            // Only instalments due strictly after today qualify, so one due today is not offered
            // as next.
            FeeType.Installment ->
                f.installments.filter { it.installmentDueDate > today }.minByOrNull { it.installmentDueDate }
                    ?.let { i -> NextFee(amount = i.installmentAmount, date = i.installmentDueDate, label = i.label ?: f.feeCategoryName) }
            else -> null
        } }.minByOrNull { it.date }

    /** Roll every enrolment's lines into the cross-batch header counters. */
    fun summary(enrolments: List<EnrolmentFees>): FeeSummary {
        // Owed totals and the oldest due date include ended enrolments. Credit, next fee and
        // paid-through use only ongoing ones.
        val lines = enrolments.flatMap { it.lines }
        val current = enrolments.filterNot { it.ended }
        val credit = current.flatMap { it.lines }.filter { it.state == FeeLineState.Ahead }
        return FeeSummary(
            owes = enrolments.sumOf { it.owed },            // former students count too
            owesSince = lines.filter { it.state == FeeLineState.Owes }.mapNotNull { it.dueFrom }.minOrNull(),
            ahead = credit.sumOf { it.aheadAmount },
            aheadTill = credit.mapNotNull { it.paidTill }.maxOrNull(),
            next = current.mapNotNull { it.next }.minByOrNull { it.date },
            paidTill = current.flatMap { it.lines }.filter { it.type == FeeType.Monthly || it.type == FeeType.Quarterly }.mapNotNull { it.paidTill }.minOrNull(),
        )
    }
}
