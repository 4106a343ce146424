/*
 * Runs a fixed set of late-fee scenarios through FeeData.processDueCount and prints PASS or FAIL
 * for each, then a summary line. Every date is an offset from today, so results shift with the run
 * date. Each scenario builds a FeeData and a LateFeeRule with the local helpers. Most expected
 * values are computed with the same lateDays, monthOf and afterEnd helpers rather than fixed, so
 * they follow the calendar. Some simple cases hard-code the expected amount. check increments the
 * shared failures counter, which the final println reads.
 */
package screenshot

import data.domain.model.DueItemInstallmentData
import data.domain.model.FeeData
import data.domain.model.LateFeeRule
import data.domain.model.LateFeeSlab
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.LateFeeMode
import kotlinx.datetime.LocalDate
import kotlinx.datetime.daysUntil
import kotlin.math.abs
import ui.collectedFees.model.FeePaymentItem
import utils.addDays
import utils.addMonthInDate
import utils.newLocalDate

/**
 * Calculator check for the late-fee engine. Prints the computed late fee for each scenario next to
 * the expected hand-calculated value, followed by a pass/fail summary.
 *
 * Dates are built relative to newLocalDate().
 */
fun lateFeeCheck() {
    val today = newLocalDate()
    // Mutated only inside check and read once at the end, so every scenario must go through check
    // to be counted.
    var failures = 0

    // A negative n gives a future date, which is how the third installment in D1 and D2 is placed
    // ten days ahead.
    fun daysAgo(n: Int): LocalDate = today.addDays(-n)

    // Amount, percent and grace default to zero and cap to null, so each scenario sets only the
    // fields its mode uses. The id is null and lastModified is 0.
    fun lateFeeRule(
        mode: LateFeeMode,
        amount: Double = 0.0,
        percent: Double = 0.0,
        grace: Int = 0,
        cap: Double? = null,
        slabs: List<LateFeeSlab> = emptyList(),
    ) = LateFeeRule(
        lateFeeRuleId = null,
        mode = mode,
        amount = amount,
        percent = percent,
        graceDays = grace,
        maxCap = cap,
        slabs = slabs,
        lastModified = 0L,
    )

    /** Builds a fee; without a start date the joining date falls back to 400 days ago. */
    fun feeData(
        type: FeeType,
        amount: Double,
        start: LocalDate?,
        advance: Boolean = true,
        partial: Boolean = false,
        installments: List<DueItemInstallmentData> = emptyList(),
    ): FeeData {
        // Only joinDate gets the fallback; feeStartFromDate is passed through as given, so C2
        // reaches the engine with a null start.
        val joining = start ?: daysAgo(400)
        return FeeData(
            studentId = 1, batchId = 1, batchImage = 0, batchName = "B",
            batchStudentRelationId = 1, joinDate = joining,
            feeStudentRelationId = 1, feeCategoryId = 1, feeCategoryName = "Tuition",
            feeStartFromDate = start, feeType = type,
            feeAmount = amount, isAdvance = advance, partialFeeSupport = partial,
            dueInstallments = installments,
        )
    }

    fun check(label: String, f: FeeData, r: LateFeeRule, expected: Double) {
        val out = f.processDueCount(r)
        // Uses a 0.01 tolerance because the amounts are Doubles and may not compare exactly.
        val ok = abs(out.lateFeeAmount - expected) < 0.01
        if (!ok) failures++
        println("${if (ok) "PASS" else "FAIL"}  late fee: $label -> ${out.lateFeeAmount} (expected $expected)")
    }

    // Days from the payable date to today, minus grace, floored at zero. For example, payable 20
    // days ago with grace 5 gives 15, and payable 3 days ago with grace 5 gives 0.
    fun lateDays(payable: LocalDate, grace: Int): Int =
        (payable.daysUntil(today) - grace).coerceAtLeast(0)
    // i-th billed month = start + i months; afterEnd = the day after the i-th month ends
    fun monthOf(start: LocalDate, i: Int) = addMonthInDate(start, i)
    // Steps back one day before adding i+1 months, then forward one day, to land on the first day
    // after the i-th period.
    fun afterEnd(start: LocalDate, i: Int) =
        addMonthInDate(start.addDays(-1), i + 1).addDays(1)

    // ---------------- ADVANCE PAY (isPrepaid = true) ----------------

    // A1: FLAT 50, grace 10 — each month overdue beyond grace pays flat
    run {
        val d = feeData(FeeType.Monthly, 1000.0, daysAgo(75))
        val r = lateFeeRule(LateFeeMode.FLAT, amount = 50.0, grace = 10)
        // FLAT charges once per month, so the expected fee is 50 times the number of the three
        // billed months whose lateness after grace is above zero.
        val count = (0..2).count { lateDays(monthOf(daysAgo(75), it), 10) > 0 }
        check("A1 monthly prepaid, 3 months unpaid, FLAT 50, grace 10", d, r, 50.0 * count)
    }

    // A2: PER-DAY 10, grace 5 — accrues per overdue day per month
    run {
        val d = feeData(FeeType.Monthly, 1000.0, daysAgo(75))
        val r = lateFeeRule(LateFeeMode.PER_DAY, amount = 10.0, grace = 5)
        var expectedFee = 0.0
        // Months still inside grace add nothing, because lateDays never drops below zero.
        repeat(3) { i -> expectedFee += lateDays(monthOf(daysAgo(75), i), 5) * 10.0 }
        check("A2 monthly prepaid, 3 months unpaid, PER_DAY 10, grace 5", d, r, expectedFee)
    }

    // A3: SLAB — 1-15 days =50, 16-30 =100, 31+ =200, grace 0
    run {
        val d = feeData(FeeType.Monthly, 1000.0, daysAgo(75))
        val slabs = listOf(
            LateFeeSlab(fromDay = 1, toDay = 15, amount = 50.0),
            LateFeeSlab(fromDay = 16, toDay = 30, amount = 100.0),
            LateFeeSlab(fromDay = 31, toDay = null, amount = 200.0),
        )
        val r = lateFeeRule(LateFeeMode.SLAB, slabs = slabs)
        var expectedFee = 0.0
        repeat(3) { i ->
            val ld = lateDays(monthOf(daysAgo(75), i), 0)
            // Mirrors the slab table. A lateness of 0 falls before the first slab, which starts at
            // day 1, so it costs nothing.
            expectedFee += when {
                ld <= 0 -> 0.0
                ld <= 15 -> 50.0
                ld <= 30 -> 100.0
                else -> 200.0
            }
        }
        check("A3 monthly prepaid, 3 months unpaid, SLAB 1-15:50 16-30:100 31+:200, grace 0", d, r, expectedFee)
    }

    // ---------------- POST PAY (isPrepaid = false) ----------------
    // B1: PER_DAY 10, grace 5 — one overdue month after end date
    run {
        // For post-pay, lateness is measured from afterEnd of month 0 rather than from the month's
        // start.
        val d = feeData(FeeType.Monthly, 1000.0, daysAgo(40), advance = false)
        val r = lateFeeRule(LateFeeMode.PER_DAY, amount = 10.0, grace = 5)
        check(
            "B1 monthly POSTPAID, joined 40 days ago, PER_DAY 10, grace 5", d, r,
            lateDays(afterEnd(daysAgo(40), 0), 5) * 10.0
        )
    }
    // B2: FLAT 50, grace 7 — the single post-pay month past grace
    run {
        val d = feeData(FeeType.Monthly, 1000.0, daysAgo(33), advance = false)
        val r = lateFeeRule(LateFeeMode.FLAT, amount = 50.0, grace = 7)
        // Expects 50 only if lateness counted from the end of the first month still exceeds the 7
        // grace days. Otherwise it expects 0.
        check(
            "B2 monthly POSTPAID, joined 33 days ago, FLAT 50, grace 7", d, r,
            if (lateDays(afterEnd(daysAgo(33), 0), 7) > 0) 50.0 else 0.0
        )
    }

    // ---------------- ONE-TIME FEE ----------------
    // C1: FLAT 100, grace 7 — admission fee starting 20 days ago
    run {
        val d = feeData(FeeType.OneTime, 5000.0, daysAgo(20))
        val r = lateFeeRule(LateFeeMode.FLAT, amount = 100.0, grace = 7)
        // Hard-coded: 20 days since start minus 7 days grace leaves 13 late days, so one flat 100
        // is expected.
        check("C1 one-time admission fee, start 20 days ago, FLAT 100, grace 7", d, r, 100.0)
    }
    // C2: one-time fee with NO start date => overdue since joining
    run {
        val d = feeData(FeeType.OneTime, 5000.0, null)
        val r = lateFeeRule(LateFeeMode.FLAT, amount = 100.0, grace = 0)
        // Hard-coded at one flat 100. The fee has no start date, so joinDate falls back to 400
        // days ago.
        check("C2 one-time fee with NO start date (joined 60 days ago), FLAT 100", d, r, 100.0)
    }

    // ---------------- INSTALLMENT ----------------
    // D1: FLAT 50 per overdue installment, 3 installments, 2 overdue (grace 0)
    run {
        val inst = listOf(
            DueItemInstallmentData(1, 1, 1, "Inst 1", daysAgo(60), 3000.0),
            DueItemInstallmentData(2, 1, 1, "Inst 2", daysAgo(20), 3000.0),
            DueItemInstallmentData(3, 1, 1, "Inst 3", daysAgo(-10), 3000.0),
        )
        // feeAmount 9000 equals the three 3000 installments. The installments carry their own due
        // dates: 60 days ago, 20 days ago and 10 days ahead.
        val d = feeData(FeeType.Installment, 9000.0, daysAgo(90), installments = inst)
        val r = lateFeeRule(LateFeeMode.FLAT, amount = 50.0)
        // Only the two past-due installments count, so the expected fee is 2 × 50.
        check("D1 installments, 2 overdue + 1 future, FLAT 50", d, r, 100.0)
    }
    // D2: PER_DAY 5, grace 10, cap 200, per installment
    run {
        val inst = listOf(
            DueItemInstallmentData(1, 1, 1, "Inst 1", daysAgo(60), 3000.0),
            DueItemInstallmentData(2, 1, 1, "Inst 2", daysAgo(20), 3000.0),
            DueItemInstallmentData(3, 1, 1, "Inst 3", daysAgo(-10), 3000.0),
        )
        val d = feeData(FeeType.Installment, 9000.0, daysAgo(90), installments = inst)
        val r = lateFeeRule(LateFeeMode.PER_DAY, amount = 5.0, grace = 10, cap = 200.0)
        // Worked example: (60 − 10) × 5 = 250 is capped to 200, and (20 − 10) × 5 = 50 is not, so
        // 250 is expected. The cap applies to each installment separately.
        val e1 = minOf(lateDays(daysAgo(60), 10) * 5.0, 200.0)
        val e2 = minOf(lateDays(daysAgo(20), 10) * 5.0, 200.0)
        check("D2 installments, PER_DAY 5, grace 10, cap 200", d, r, e1 + e2)
    }

    // ---------------- PERCENT ----------------
    run {
        val d = feeData(FeeType.Monthly, 1000.0, daysAgo(75))
        val r = lateFeeRule(LateFeeMode.PERCENT_ONCE, percent = 5.0)
        // Hard-coded 150, which equals 5% of 1000 over three billed months.
        check("E1 monthly prepaid, 3 months, PERCENT 5", d, r, 150.0)
    }

    // ---------------- QUARTERLY ----------------
    run {
        // started 100 days ago => 2 quarters billed
        val d = feeData(FeeType.Quarterly, 3000.0, daysAgo(100))
        val r = lateFeeRule(LateFeeMode.FLAT, amount = 100.0)
        // Expects one flat 100 for each of the two billed quarters.
        check("F1 quarterly prepaid, 2 quarters unpaid, FLAT 100", d, r, 200.0)
    }

    // ---------------- PARTIAL PAYMENT ----------------
    run {
        val partialPayments = listOf(
            FeePaymentItem(
                feeReceiptId = 1, batchStudentRelationId = 1, batchId = 1,
                studentId = 1, feeStudentRelationId = 1,
                feeType = FeeType.Monthly, feeAmount = 1000.0,
                isAdvance = true, partialFeeSupport = true, feeStartFromDate = daysAgo(75),
                feeEndOnDate = null, ignoreDueTill = null, feeCategoryId = 1,
                fromDate = daysAgo(75), toDate = null,
                paidAmount = 1500.0, discount = 0.0,
            )
        )
        // copy attaches a single payment of 1500 covering from 75 days ago. partial = true marks
        // the fee as accepting part payments.
        val d = feeData(FeeType.Monthly, 1000.0, daysAgo(75), partial = true).copy(feePayments = partialPayments)
        val r1 = lateFeeRule(LateFeeMode.FLAT, amount = 50.0)
        // Expects two flat charges of 50.
        check("G1 monthly prepaid PARTIAL, 1500 of 3000 paid, FLAT 50", d, r1, 100.0)
        val r2 = lateFeeRule(LateFeeMode.PERCENT_ONCE, percent = 10.0)
        // Expects 150, which is 10% of the 1500 still unpaid out of the 3000 named in the label.
        check("G2 monthly prepaid PARTIAL, 1500 of 3000 paid, PERCENT 10", d, r2, 150.0)
    }

    println(if (failures == 0) "lateFeeCheck: all passed" else "lateFeeCheck: $failures FAILED")
}
