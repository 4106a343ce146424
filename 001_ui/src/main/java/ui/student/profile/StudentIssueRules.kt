package ui.student.profile

import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import ui.collectedFees.model.FeePaymentItem
import ui.fee.CollectFeeMath
import ui.student.repository.model.BatchDetails
import ui.student.repository.model.BatchFeeDetails
import utils.addDays
import utils.addMonthInDate
import utils.getTotalMonthsDifference
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Detects problems in a student's enrolments, fees and payments.
 */
object StudentIssueRules {

    /**
     * Collects every issue from already-loaded data, de-duplicated by key and ordered by level.
     */
    fun issues(
        batches: List<BatchDetails>,
        payments: List<FeePaymentItem>,
        studentStatus: ActiveCloseStatus?,
        today: LocalDate,
        duplicates: List<DuplicateGroup> = emptyList()
    ): List<StudentIssue> {
        val out = mutableListOf<StudentIssue>()
        // Same batch joined more than once.
        duplicates.forEach { d ->
            out += StudentIssue(
                kind = IssueKind.BatchTwice, level = IssueLevel.Red, key = "twice:${d.batchId}",
                batchId = d.batchId, batchName = d.batchName,
                amount = d.extraDue, count = d.copies.size
            )
        }
        // Enrolment checks: an end before the join, and a running batch with no fees.
        batches.forEach { b ->
            val running = b.endDate == null || b.endDate > today
            if (b.endDate != null && b.endDate < b.joinDate) {
                out += StudentIssue(
                    IssueKind.BatchEndBeforeJoin, IssueLevel.Amber, key = "enrolEnd:${b.batchStudentRelationId}",
                    relationId = b.batchStudentRelationId, batchName = b.batchName,
                    date = b.joinDate, date2 = b.endDate
                )
            }
            // A batch ending today is not running, since running needs an end strictly after
            // today.
            if (running && b.feeDetails.isEmpty()) {
                out += StudentIssue(
                    IssueKind.BatchNoFee, IssueLevel.Amber, key = "noFee:${b.batchStudentRelationId}",
                    relationId = b.batchStudentRelationId, batchName = b.batchName
                )
            }
            // Student is inactive but this running batch still has fees payable.
            if (running && studentStatus == ActiveCloseStatus.InActive && b.payableTotal > 0.5) {
                // Amounts of 0.5 or less are treated as settled, here and in the other due checks.
                out += StudentIssue(
                    IssueKind.LeftStillInBatch, IssueLevel.Amber, key = "leftIn:${b.batchStudentRelationId}",
                    relationId = b.batchStudentRelationId, batchName = b.batchName,
                    amount = b.payableTotal
                )
            }
        }
        // Fee-level rules, one batch at a time.
        batches.forEach { b ->
            val running = b.endDate == null || b.endDate > today
            val periodics = b.feeDetails.filter { it.isPeriodic() }
            periodics.forEach { f ->
                val start = f.feeStartFromDate ?: return@forEach
                val end = f.feeEndOnDate
                if (end != null && end < start) {
                    out += StudentIssue(
                        IssueKind.FeeEndBeforeStart, IssueLevel.Amber, key = "feeEnd:${f.feeStudentRelationId}",
                        relationId = b.batchStudentRelationId, batchName = b.batchName,
                        feeName = f.name(), date = start, date2 = end
                    )
                }
                // Fee still due after the batch has ended.
                if (b.endDate != null && b.endDate <= today && (end == null || end > b.endDate) && f.dueFeeAmount > 0.5) {
                    out += StudentIssue(
                        IssueKind.FeeAfterLeaving, IssueLevel.Red, key = "afterLeave:${f.feeStudentRelationId}",
                        relationId = b.batchStudentRelationId, batchName = b.batchName,
                        feeName = f.name(), amount = f.dueFeeAmount, date = b.endDate
                    )
                }
                // A fee that ended while the batch still runs, with no later fee of the same category.
                if (running && end != null && end < today && end >= start) {
                    val stillRunning = periodics.any {
                        // Identity comparison excludes only this fee itself, so an equal-valued
                        // copy still counts as a later fee.
                        it !== f && it.feeCategoryId == f.feeCategoryId && (it.feeEndOnDate == null || it.feeEndOnDate > end)
                    }
                    if (!stillRunning) {
                        // The key includes the end date, so each distinct end is reported
                        // separately.
                        out += StudentIssue(
                            IssueKind.FeeEndedStillIn, IssueLevel.Amber, key = "ended:${f.feeStudentRelationId}:$end",
                            relationId = b.batchStudentRelationId, batchName = b.batchName,
                            feeName = f.name(), date = end
                        )
                    }
                }
                // Fee starting more than a month before the join date.
                if (start < addMonthInDate(b.joinDate, -1)) {
                    out += StudentIssue(
                        IssueKind.FeeBeforeJoining, IssueLevel.Amber, key = "beforeJoin:${f.feeStudentRelationId}:$start",
                        relationId = b.batchStudentRelationId, batchName = b.batchName,
                        feeName = f.name(), date = start, date2 = b.joinDate
                    )
                }
            }
            // Same category twice over overlapping spans.
            periodics.groupBy { it.feeCategoryId }.values.filter { it.size > 1 }.forEach { group ->
                group.indices.asSequence()
                    .flatMap { i -> (i + 1 until group.size).asSequence().map { j -> group[i] to group[j] } }
                    .firstOrNull { (a, c) -> overlaps(a, c, today) }
                    ?.let { (a, c) ->
                        out += StudentIssue(
                            IssueKind.FeeTwice, IssueLevel.Red,
                            key = "feeTwice:${a.feeStudentRelationId}:${c.feeStudentRelationId}",
                            relationId = b.batchStudentRelationId, batchName = b.batchName,
                            feeName = a.name(),
                            amount = minOf(a.dueFeeAmount, c.dueFeeAmount).coerceAtLeast(0.0)
                        )
                    }
            }
        }
        // Payment-level rules, by the fee each payment is recorded against.
        val byFee = payments.groupBy { it.feeStudentRelationId }
        // Payments whose fee id matches no fee of any batch are never checked.
        batches.forEach { b ->
            b.feeDetails.forEach { f ->
                val rows = byFee[f.feeStudentRelationId].orEmpty()
                rows.forEach { p ->
                    val from = p.fromDate
                    val till = p.toDate
                    // Period fields that contradict each other — an end before the start.
                    if (from != null && till != null && till < from) {
                        // Rows without a payment id are keyed by receipt id, so such rows on one
                        // receipt collapse into one issue.
                        out += StudentIssue(
                            IssueKind.PaymentDatesReversed, IssueLevel.Amber,
                            key = "reversed:${p.feePaymentId ?: p.feeReceiptId}",
                            relationId = b.batchStudentRelationId, batchName = b.batchName,
                            feeName = f.name(), receiptId = p.feeReceiptId,
                            date = from, date2 = till
                        )
                    }
                    // Payment over 50 times a fee of at least 100, likely a typo.
                    if (f.feeAmount >= 100.0 && p.paidAmount > f.feeAmount * 50) {
                        out += StudentIssue(
                            IssueKind.PaymentTypo, IssueLevel.Red, key = "typo:${p.feePaymentId ?: p.feeReceiptId}",
                            relationId = b.batchStudentRelationId, batchName = b.batchName,
                            feeName = f.name(), receiptId = p.feeReceiptId,
                            amount = p.paidAmount, amount2 = f.feeAmount, date = p.paymentDate
                        )
                    }
                }
                // Reversed-date and typo checks above run for every fee type; the rate and
                // coverage checks below need whole periods.
                if (!f.isPeriodic()) return@forEach
                // Rate proven by recent payments that differs from the recorded fee amount.
                val proven = steadyRate(f, rows)
                if (proven != null) {
                    // The key carries the rounded rate, so a different proven rate gives a
                    // separate issue.
                    out += StudentIssue(
                        IssueKind.FeeRateDiffers, IssueLevel.Amber, key = "rate:${f.feeStudentRelationId}:${proven.roundToInt()}",
                        relationId = b.batchStudentRelationId, batchName = b.batchName,
                        feeName = f.name(), amount = proven, amount2 = f.feeAmount
                    )
                }
                // Payment covering fewer periods than its dates claim; skipped when partial fees are allowed.
                if (!f.partialFeeSupport) {
                    // Uses the payment-proven rate when one exists, so coverage is judged at what
                    // is actually charged.
                    val coveredSuspicion = shortDatedEntry(f, rows, proven ?: f.feeAmount, today)
                    if (coveredSuspicion != null) {
                        val (p, periodsSpan, covers) = coveredSuspicion
                        out += StudentIssue(
                            IssueKind.PaymentCoversFewerMonths, IssueLevel.Amber,
                            key = "short:${p.feePaymentId ?: p.feeReceiptId}",
                            relationId = b.batchStudentRelationId, batchName = b.batchName,
                            feeName = f.name(), receiptId = p.feeReceiptId,
                            amount = p.paidAmount + p.discount, amount2 = proven ?: f.feeAmount,
                            count = periodsSpan, count2 = covers,
                            date = p.fromDate, date2 = p.toDate
                        )
                    }
                }
            }
            // A one-off fee paid beyond its amount while another fee in the same batch is still due.
            val owingFees = b.feeDetails.filter { it.dueFeeAmount > 0.5 }
            b.feeDetails.filter { it.feeType == FeeType.OneTime || it.feeType == FeeType.CourseWise }.forEach { f ->
                val paid = byFee[f.feeStudentRelationId].orEmpty().sumOf { it.paidAmount + it.discount }
                val surplus = paid - f.feeAmount
                val other = owingFees.firstOrNull { it.feeStudentRelationId != f.feeStudentRelationId }
                // The other fee must be a different fee in this batch with more than 0.5 due.
                if (other != null && surplus >= 1.0 && f.feeAmount > 0) {
                    val anchor = byFee[f.feeStudentRelationId].orEmpty()
                        .maxByOrNull { it.paymentDate ?: LocalDate(1970, 1, 1) }
                    out += StudentIssue(
                        IssueKind.MoneyOnWrongFee, IssueLevel.Amber,
                        key = "wrongFee:${f.feeStudentRelationId}:${surplus.roundToInt()}",
                        relationId = b.batchStudentRelationId, batchName = b.batchName,
                        feeName = f.name(), feeName2 = other.name(),
                        receiptId = anchor?.feeReceiptId, amount = surplus,
                        amount2 = other.dueFeeAmount
                    )
                }
            }
        }
        // Keeps the first issue for each key in collection order, so a repeated key keeps its
        // earliest rule's version. The stable sort then orders by lower level ordinal while
        // keeping that order within a level.
        return out.distinctBy { it.key }
            .sortedBy { it.level.ordinal } // by level; the sort is stable
    }

    private fun BatchFeeDetails.isPeriodic(): Boolean = feeType == FeeType.Monthly || feeType == FeeType.Quarterly

    /** Fee category name, trimmed. */
    private fun BatchFeeDetails.name(): String = feeCategoryName.trim()

    /**
     * Every non-quarterly type counts as one month per period.
     */
    private fun BatchFeeDetails.months(): Int = if (feeType == FeeType.Quarterly) 3 else 1

    /**
     * Whether the spans of two fees overlap; an open end counts as 120 months from [today]. A fee
     * without a start, or with an end before its start, never overlaps.
     */
    private fun overlaps(a: BatchFeeDetails, b: BatchFeeDetails, today: LocalDate): Boolean {
        val startA = a.feeStartFromDate ?: return false
        val startB = b.feeStartFromDate ?: return false
        val endA = a.feeEndOnDate ?: addMonthInDate(today, 120)
        val endB = b.feeEndOnDate ?: addMonthInDate(today, 120)
        // The last two checks make a fee with a reversed span never overlap anything. A missing
        // end stands for an open fee via the 120-month horizon.
        return startA <= endB && startB <= endA && endA >= startA && endB >= startB
    }

    /**
     * Number of whole periods the span from [from] to [till] covers exactly, or null when either
     * date is missing, the span is reversed, or it isn't a whole run of periods.
     */
    internal fun wholePeriods(from: LocalDate?, till: LocalDate?, monthsPerPeriod: Int): Int? {
        if (from == null || till == null || till < from) return null
        val months = getTotalMonthsDifference(from, till)
        // The span must end the day before a month boundary counted from the start. For Jan 1 to
        // Mar 31 the month count must land Jan 1 on Apr 1. For a quarterly fee the count must also
        // be a multiple of 3, giving 1 period.
        if (addDays(addMonthInDate(from, months), -1) != till || months % monthsPerPeriod != 0) return null
        return months / monthsPerPeriod
    }

    /** Up to four most recent payments spanning whole periods of this fee, with their period counts. */
    private fun recentWhole(f: BatchFeeDetails, list: List<FeePaymentItem>): List<Pair<FeePaymentItem, Int>> =
        list.mapNotNull { p -> wholePeriods(p.fromDate, p.toDate, f.months())?.takeIf { it > 0 }?.let { p to it } }
            .sortedByDescending { it.first.fromDate }
            .take(4)

    /**
     * The per-period rate that three of the latest whole-period payments agree on within 1%, or
     * null when none do or when it is within 1% of the recorded fee amount.
     */
    internal fun steadyRate(f: BatchFeeDetails, list: List<FeePaymentItem>): Double? {
        val whole = recentWhole(f, list)
        // recentWhole runs before this check, but its result is unused when the fee amount is zero
        // or negative.
        if (f.feeAmount <= 0) return null
        // Two windows: the three newest, or the three after skipping the newest. This way one odd
        // latest payment does not hide a rate the rest agree on. Three matches out of up to four
        // are needed.
        val windows = listOf(whole.take(3), whole.drop(1).take(3))
        val proven = windows.filter { it.size == 3 }.firstNotNullOfOrNull { window ->
            val per = window.map { (p, n) -> (p.paidAmount + p.discount) / n }
            // Tolerance is 1% of the window's first rate. At a first rate of 1000, the others must
            // lie within 990 to 1010.
            per.first().takeIf { r -> r > 0 && per.all { abs(it - r) <= r * 0.01 } }
        }
        // With a fee amount of 1000, a proven rate of 1200 is returned, while 1005 gives null.
        return proven?.takeIf { abs(it - f.feeAmount) > f.feeAmount * 0.01 }
    }

    /**
     * The latest payment of the past 12 months whose amount, at [rate], covers at least two periods
     * fewer than its dates span. Returns (payment, periods spanned, periods covered).
     */
    internal fun shortDatedEntry(
        f: BatchFeeDetails,
        list: List<FeePaymentItem>,
        rate: Double,
        today: LocalDate
    ): Triple<FeePaymentItem, Int, Int>? {
        if (rate <= 0.0) return null
        val p = list.filter { row ->
            row.fromDate != null && row.toDate != null && row.toDate >= row.fromDate &&
                (row.paymentDate ?: row.fromDate) >= addMonthInDate(today, -12)
        }.maxByOrNull { it.fromDate!! } ?: return null
        val from = p.fromDate!!
        val till = p.toDate!!
        val periods = CollectFeeMath.periodsIn(f.feeType, from, till)
        // The small epsilon stops a ratio just under a whole number, such as 2.99999 from float
        // rounding, truncating to one period fewer.
        val covers = ((p.paidAmount + p.discount) / rate + 1e-4).toInt()
        // A gap of one period is tolerated. Paid 2000 at rate 1000 covers 2, so it is flagged only
        // if periodsIn gives 4 or more.
        return if (periods - covers >= 2) Triple(p, periods, covers) else null
    }

}
