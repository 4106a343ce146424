/*
 * Works out what one student still owes on one fee enrollment, the dates that amount covers, and
 * the late fee on top of it, and returns an updated copy of the record. processDueCount is the
 * entry point. It hands off by fee type to a signed calculation, then turns a negative result into
 * creditAmount. One-time and course-wise fees subtract every payment and discount from the fee,
 * and installment fees keep only the installments that are due and unpaid. Monthly and quarterly
 * fees count periods through periodicDue and its helpers. Late fees come from an optional
 * LateFeeRule, less late fees already recorded on payments.
 */
package data.domain.model

import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import kotlinx.datetime.serializers.LocalDateIso8601Serializer as LocalDateSerializer
import kotlinx.serialization.Serializable
import ui.collectedFees.model.FeePaymentItem
import utils.addDays
import utils.addMonthInDate
import utils.getTotalMonthsDifference
import utils.newLocalDate
import kotlin.math.ceil
import kotlin.math.floor

/**
 * feePayments, dueInstallments and the fee settings are inputs, while the due, date, late-fee and
 * credit fields are results written by processDueCount through copy.
 */
@Serializable
data class FeeData(
    val studentId: Int,
    val batchId: Int,
    val batchImage: Int,
    val batchName: String,
    val batchStudentRelationId: Int,
    @Serializable(with = LocalDateSerializer::class)
    val joinDate: LocalDate,
    @Serializable(with = LocalDateSerializer::class)
    val endDate: LocalDate? = null,
    val feeStudentRelationId: Int,
    val feeCategoryId: Int,
    val feeCategoryName: String,
    @Serializable(with = LocalDateSerializer::class)
    val feeStartFromDate: LocalDate? = null,
    @Serializable(with = LocalDateSerializer::class)
    val feeEndOnDate: LocalDate? = null,
    val feeType: FeeType,
    val feeAmount: Double,
    val isAdvance: Boolean,
    val partialFeeSupport: Boolean,
    val dueFeeAmount: Double = 0.0,
    @Serializable(with = LocalDateSerializer::class)
    val dueFromDate: LocalDate? = null,
    @Serializable(with = LocalDateSerializer::class)
    val dueTillDate: LocalDate? = null,
    val feePayments: List<FeePaymentItem> = emptyList(),
    val dueInstallments: List<DueItemInstallmentData> = emptyList(),
    val lateFeeAmount: Double = 0.0,
    /** Overpayment held for this student, surfaced as a positive balance. */
    val creditAmount: Double = 0.0,
) {
    /**
     * Example: a fee of 1000 with 1200 paid gives a signed due of -200, returned as due 0 and
     * credit 200; a non-negative due resets creditAmount to 0.
     */
    fun processDueCount(rule: LateFeeRule? = null, today: LocalDate = newLocalDate()): FeeData {
        val signed = processDueCountSigned(rule, today)
        // An overpayment becomes a positive credit, never a negative due.
        return if (signed.dueFeeAmount < 0) signed.copy(dueFeeAmount = 0.0, creditAmount = -signed.dueFeeAmount)
        else signed.copy(creditAmount = 0.0)
    }

    /** Raw net due, negative when overpaid. */
    private fun processDueCountSigned(rule: LateFeeRule?, today: LocalDate): FeeData = when (feeType) {
        FeeType.OneTime, FeeType.CourseWise -> {
            // A discount counts the same as paid money, so a fee of 500 with 300 paid and 50
            // discounted leaves 150.
            val dueAmount = feeAmount - feePayments.sumOf { it.paidAmount + it.discount }
            // The late fee is measured from feeStartFromDate, or joinDate when that is null, then
            // reduced by late fees already paid and floored at zero; with no rule it is 0.
            val late = rule?.computeFor(feeStartFromDate ?: joinDate, dueAmount, today)
                ?.let { (it - feePayments.sumOf { p -> p.lateFee }).coerceAtLeast(0.0) } ?: 0.0
            copy(dueFeeAmount = dueAmount, dueFromDate = feeStartFromDate, dueTillDate = null, lateFeeAmount = late)
        }

        FeeType.Installment -> {
            // An installment stays only if its date has arrived and its own payments plus
            // discounts fall short of its amount, so paid or future installments are dropped from
            // the returned dueInstallments.
            val dueIns = dueInstallments.filter {
                it.installmentDueDate <= today && it.installmentAmount > feePayments
                    .filter { p -> p.installmentId == it.installmentId }.sumOf { p -> p.paidAmount + p.discount }
            }.map {
                val paidIns = feePayments.filter { p -> p.installmentId == it.installmentId }
                val amt = it.installmentAmount - paidIns.sumOf { p -> p.paidAmount + p.discount }
                // Late fee against this installment's own payments only.
                val lf = rule?.computeFor(it.installmentDueDate, amt, today)
                    ?.let { (it - paidIns.sumOf { p -> p.lateFee }).coerceAtLeast(0.0) } ?: 0.0
                it.copy(dueFeeAmount = amt, lateFeeAmount = lf)
            }
            // dueFromDate is the earliest remaining installment date, or null when nothing is due.
            copy(
                dueFeeAmount = dueIns.sumOf { it.dueFeeAmount },
                dueFromDate = dueIns.minOfOrNull { it.installmentDueDate },
                dueTillDate = null,
                dueInstallments = dueIns,
                lateFeeAmount = dueIns.sumOf { it.lateFeeAmount }
            )
        }

        FeeType.Monthly -> periodicDue(rule, today, periodMonths = 1)
        FeeType.Quarterly -> periodicDue(rule, today, periodMonths = 3)
    }

    /**
     * Monthly/quarterly due. With partial fee support the due is every period so far minus all
     * that was paid; otherwise it is the whole periods after the last paid date.
     */
    private fun periodicDue(rule: LateFeeRule?, today: LocalDate, periodMonths: Int): FeeData {
        // With no payment toDate, the last paid day is the day before the fee starts, so counting
        // begins at the start.
        val fallbackLastPaid = feeStartFromDate?.let { addDays(it, -1) } ?: addDays(joinDate, -1)
        // Payments without a toDate count as the fallback date; the latest date wins.
        val lastPaid = feePayments.maxOfOrNull { it.toDate ?: fallbackLastPaid } ?: fallbackLastPaid
        val origin = feeStartFromDate ?: joinDate
        val totalDue = periodsDue(origin, periodMonths, today)
        // completedDue counts only the periods after the last paid day, while totalDue counts from
        // the origin.
        val completedDue = periodsDue(addDays(lastPaid, 1), periodMonths, today)
        val totalPaid = feePayments.sumOf { it.paidAmount + it.discount }

        val amount = if (partialFeeSupport) {
            // Example: a monthly fee of 1000 with 3 periods due and 2500 paid gives 500; this can
            // go negative when overpaid.
            if (totalDue > 0) totalDue * feeAmount - totalPaid else 0.0
        } else {
            // Without partial support, paid amounts are ignored here and only the whole periods
            // after lastPaid are charged.
            if (completedDue > 0) completedDue * feeAmount else 0.0
        }
        val from: LocalDate?
        val till: LocalDate?
        if (partialFeeSupport) {
            // The start of the first period not fully paid: 2500 paid at 1000 floors to 2, so
            // origin plus two periods.
            from = addMonthInDate(origin, floor(totalPaid / feeAmount).toInt() * periodMonths)
            till = addMonthInDate(origin, totalDue * periodMonths)?.let { end -> addDays(end, -1) }
        } else {
            from = addDays(lastPaid, 1)
            till = addMonthInDate(lastPaid, completedDue * periodMonths)
        }
        val late = if (partialFeeSupport) {
            periodLateFee(
                rule, today, origin, periodMonths, totalDue,
                partialRemaining(totalDue),
                lateCollectedPerPeriod(rule, today, origin, periodMonths, totalDue)
            )
        } else {
            // Each unpaid period is charged on the full feeAmount, with nothing subtracted for
            // late fees already collected.
            periodLateFee(rule, today, addDays(lastPaid, 1), periodMonths, completedDue, { feeAmount })
        }
        return copy(dueFeeAmount = amount, dueFromDate = from, dueTillDate = till, lateFeeAmount = late)
    }

    /**
     * Sums each period's late fee, measured from that period's payable date, less the late fee
     * already collected for it.
     */
    private fun periodLateFee(
        rule: LateFeeRule?,
        today: LocalDate,
        firstStart: LocalDate,
        periodMonths: Int,
        count: Int,
        amountOf: (i: Int) -> Double,
        collectedOf: (i: Int) -> Double = { 0.0 },
    ): Double {
        if (rule == null || count <= 0) return 0.0
        // Each period's fee runs from its own payable date, and any period whose collected late
        // fee exceeds the charge contributes zero.
        return (0 until count).sumOf { i ->
            val payable = periodPayableDate(firstStart, isAdvance, periodMonths, i)
            (rule.computeFor(payable, amountOf(i), today) - collectedOf(i)).coerceAtLeast(0.0)
        }
    }

    /**
     * Number of periods due starting at [from]: counted up to the fee end once it has passed,
     * every begun period when paid in advance, otherwise the periods whose payable date has come.
     */
    private fun periodsDue(from: LocalDate, periodMonths: Int, today: LocalDate): Int {
        fun begunBy(date: LocalDate): Int {
            val months = getTotalMonthsDifference(from, date)
            // Begun months round up to whole quarters, for example 4 months gives ceil(4/3) = 2
            // periods.
            return if (periodMonths == 1) months else ceil(months.toDouble() / periodMonths).toInt()
        }

        val end = feeEndOnDate
        // Once the fee end date has passed, periods are counted up to that end, whether or not the
        // fee is paid in advance.
        return if (end != null && end < today) {
            begunBy(end)
        } else if (isAdvance) {
            begunBy(today)
        } else {
            var n = 0
            // For arrears, the count steps period by period until the payable date passes today,
            // with the loop capped at 1200.
            while (n < 1200 && periodPayableDate(from, false, periodMonths, n) <= today) n++
            n
        }
    }

    /** Spreads the late fees already collected over the periods, in payment order. */
    private fun lateCollectedPerPeriod(
        rule: LateFeeRule?,
        today: LocalDate,
        firstStart: LocalDate,
        periodMonths: Int,
        count: Int,
    ): (Int) -> Double {
        if (rule == null || count <= 0 || feeAmount <= 0.0 || feePayments.none { it.lateFee > 0.0 }) {
            return { 0.0 }
        }
        val credit = DoubleArray(count)
        var received = 0.0
        // Payments are sorted by date, with null dates first, then by id, with a missing id last.
        feePayments.sortedWith(compareBy({ it.paymentDate }, { it.feePaymentId ?: Int.MAX_VALUE })).forEach { p ->
            var late = p.lateFee
            // Allocation starts at the first period not already covered by earlier payments: 2300
            // received at 1000 per period starts at period 2.
            var i = floor(received / feeAmount).toInt().coerceAtLeast(0)
            received += p.paidAmount + p.discount
            val day = p.paymentDate ?: today
            while (late > 0.0 && i < count) {
                // room is the late fee the rule charges for this period as of the payment day,
                // less what has already been assigned. Any excess spills into the next period, and
                // late fee left past count is not assigned.
                val room = (rule.computeFor(periodPayableDate(firstStart, isAdvance, periodMonths, i), feeAmount, day) -
                    credit[i]).coerceAtLeast(0.0)
                val take = minOf(room, late)
                credit[i] += take
                late -= take
                i++
            }
        }
        // Indexes outside the array read as 0.
        return { i -> credit.getOrElse(i) { 0.0 } }
    }

    /** What is still unpaid of each period when payments fill the periods in order. */
    private fun partialRemaining(count: Int): (Int) -> Double {
        val received = feePayments.sumOf { it.paidAmount + it.discount }
        // Example with fee 1000 and 2300 received: period 1 leaves 0 (clamped), period 2 leaves
        // 700, and period 3 leaves 1000 (clamped from 1700).
        return { i -> (feeAmount - (received - i * feeAmount)).coerceIn(0.0, feeAmount) }
    }
}
