package ui.fee

import com.symeren.tufeelive.ui.main.student.addFee.model.FeeStudentRelationDataItemModel

import data.domain.model.FeeData
import data.domain.model.LateFeeRule
import data.domain.model.periodPayableDate
import data.localDb.enumPackage.FeeType

import kotlinx.datetime.LocalDate

import ui.collectedFees.model.FeePaymentItem
import ui.fee.addFeeScreen.model.FeeCollectItemModel

import utils.DateFormat
import utils.addDays
import utils.addMonthInDate
import utils.getStringFromDate
import utils.getTotalMonthsDifference
import utils.newLocalDate

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Fee math for one collection: expands a student's dues into collectable
 * lines and prices the picks made on them.
 *
 * An advance line has `periods == 0`; the ahead picker adds whole advance
 * periods on top of its `dueAmount`.
 */
object CollectFeeMath {

    /**
     * Expand a student's dues into collectable lines. Installment dues give one
     * line per open installment plus unpaid future installments as advances;
     * other dues give a single line.
     */
    fun linesOf(dues: List<FeeData>, relations: List<FeeStudentRelationDataItemModel> = emptyList()): List<DueLine> = dues.flatMap { due ->
        if (due.feeType == FeeType.Installment) {
            // Every installment listed as a due, even one with nothing left, is kept out of the
            // advance candidates below.
            val dueIds = due.dueInstallments.map { it.installmentId }.toSet()
            val openLines = due.dueInstallments.filter { it.dueFeeAmount > 0.0 }.map { inst ->
                DueLine(
                    key = "${due.feeStudentRelationId}:${inst.installmentId}",
                    feeStudentRelationId = due.feeStudentRelationId,
                    feeName = due.feeCategoryName.trim(),
                    feeType = due.feeType,
                    feeAmount = inst.installmentAmount,
                    dueAmount = inst.dueFeeAmount,
                    lateFee = inst.lateFeeAmount,
                    fromDate = inst.installmentDueDate,
                    tillDate = null,
                    periods = 0, // one whole installment is the unit
                    isAdvance = due.isAdvance,
                    installmentId = inst.installmentId,
                    installmentLabel = inst.label,
                    isAdvanceOnly = false
                )
            }
            // Future installments already on the fee relation aren't open dues but CAN be paid ahead.
            val advanceCandidates = relations
                .firstOrNull { it.feeStudentRelationId == due.feeStudentRelationId }
                ?.installments.orEmpty().filter { it.installmentId !in dueIds }
                .sortedBy { it.installmentDueDate }
                .mapNotNull { inst ->
                    val paid = due.feePayments.filter { it.installmentId == inst.installmentId }
                        .sumOf { it.paidAmount + it.discount }
                    // Discounts count as paid. A 1000 installment with 600 paid and 100 discount
                    // leaves a 300 advance line.
                    val remaining = inst.installmentAmount - paid
                    // Fully covered future installments are not offered.
                    if (remaining <= 0.0) null
                    else DueLine(
                        key = "${due.feeStudentRelationId}:${inst.installmentId}",
                        feeStudentRelationId = due.feeStudentRelationId,
                        feeName = due.feeCategoryName.trim(),
                        feeType = due.feeType,
                        feeAmount = inst.installmentAmount,
                        dueAmount = remaining,
                        lateFee = 0.0,
                        fromDate = inst.installmentDueDate,
                        tillDate = null,
                        periods = 0,
                        isAdvance = due.isAdvance,
                        installmentId = inst.installmentId,
                        installmentLabel = inst.label,
                        isAdvanceOnly = true
                    )
                }
            // Open lines come first and candidates are sorted by due date. With nothing overdue,
            // defaultPicks preselects the first installment line in this order.
            openLines + advanceCandidates
        } else if (due.dueFeeAmount > 0) {
            val ratio = if (due.feeAmount > 0.0) due.dueFeeAmount / due.feeAmount else 0.0
            // Tolerance of 0.001 on the ratio, so rounding noise such as 2.9996 still counts as
            // whole periods.
            val wholePeriods = due.feeAmount > 0.0 && abs(ratio - ratio.roundToInt()) < 0.001
            val canSplit = (due.feeType == FeeType.Monthly || due.feeType == FeeType.Quarterly) &&
                due.feeAmount > 0.0 && (!due.partialFeeSupport || wholePeriods)
            // Whole arrears periods only when splittable. For example, fee 500 and due 1500 give p
            // = 3. With partial support, a due of 1200 (ratio 2.4) gives p = 0, an amount-based
            // line. Without it, 1200 rounds down to p = 2.
            val p = if (canSplit) (if (wholePeriods) ratio.roundToInt() else floor(ratio).toInt()) else 0
            // Span = whole arrears periods, or the due's own dates when it carries both.
            val (sFrom, sTill) = if ((due.feeType == FeeType.Monthly || due.feeType == FeeType.Quarterly) &&
                (due.dueFromDate == null || due.dueTillDate == null)
            ) {
                val from = unpaidFrom(due)
                // p is at least 1 here, so an amount-based line still spans one period. The count
                // starts from the day before `from`, giving an inclusive range.
                val arrearsTill = addMonthInDate(addDays(from, -1), p.coerceAtLeast(1) * periodMonths(due.feeType))
                from to arrearsTill
            } else due.dueFromDate to due.dueTillDate
            listOf(
                DueLine(
                    key = due.feeStudentRelationId.toString(),
                    feeStudentRelationId = due.feeStudentRelationId,
                    feeName = due.feeCategoryName.trim(),
                    feeType = due.feeType,
                    feeAmount = due.feeAmount,
                    dueAmount = due.dueFeeAmount,
                    lateFee = due.lateFeeAmount,
                    fromDate = sFrom,
                    tillDate = sTill,
                    periods = p,
                    isAdvance = due.isAdvance,
                    installmentId = null,
                    installmentLabel = null,
                    isAdvanceOnly = false,
                    endDate = due.feeEndOnDate,
                    partial = due.partialFeeSupport
                )
            )
        } else if ((due.feeType == FeeType.Monthly || due.feeType == FeeType.Quarterly) &&
            due.feeAmount > 0.0
        ) {
            // Nothing owed: offer the next period as an advance. With partial support, money
            // paid beyond whole periods is credited against it; a credit below 0.5 is ignored.
            val credit = if (due.partialFeeSupport) partCredit(due) else 0.0
            // Partial fees count paid money toward periods; the others go by payment end dates.
            val arrearsFrom = if (due.partialFeeSupport) paidByAmountFrom(due) else unpaidFrom(due)
            // The next unpaid period starts after the fee ends, so there is nothing to offer.
            if (due.feeEndOnDate != null && arrearsFrom > due.feeEndOnDate) {
                // whole active span paid
                emptyList()
            } else
            listOf(
                run {
                    val tillDate = addMonthInDate(addDays(arrearsFrom, -1), periodMonths(due.feeType))
                    DueLine(
                        key = due.feeStudentRelationId.toString(),
                        feeStudentRelationId = due.feeStudentRelationId,
                        feeName = due.feeCategoryName.trim(),
                        feeType = due.feeType,
                        feeAmount = due.feeAmount,
                        dueAmount = due.feeAmount - credit,
                        lateFee = 0.0,
                        fromDate = arrearsFrom,
                        tillDate = tillDate,
                        periods = if (credit > 0.0) 0 else 1,
                        isAdvance = due.isAdvance,
                        installmentId = null,
                        installmentLabel = null,
                        isAdvanceOnly = true,
                        endDate = due.feeEndOnDate,
                        partial = due.partialFeeSupport
                    )
                }
            )
        } else emptyList()
    }

    /**
     * Lines and preselected picks rebuilt from a receipt's own payments, each
     * line carrying its payment's id.
     */
    fun linesFromReceipt(
        payments: List<FeePaymentItem>,
        relations: List<FeeStudentRelationDataItemModel>,
        partialIds: Set<Int> = emptySet()
    ): Pair<List<DueLine>, Map<String, LinePick>> {
        val lines = mutableListOf<DueLine>()
        val picks = mutableMapOf<String, LinePick>()
        payments.forEachIndexed { idx, p ->
            val amount = max(p.paidAmount + p.discount, 0.0)
            val monthly = p.feeType == FeeType.Monthly || p.feeType == FeeType.Quarterly
            // A dated payment of a whole multiple of the fee spans `amount / feeAmount`
            // periods; any other payment is a plain amount.
            val w = p.feeAmount > 0.0 && amount > 0.0 &&
                abs(amount / p.feeAmount - (amount / p.feeAmount).roundToInt()) < 0.001
            // Periods only for a dated monthly/quarterly payment that is a whole multiple of the
            // fee, such as 1500 on a 500 fee giving 3. Anything else is amount-based.
            val parts = if (monthly && w && p.fromDate != null && p.toDate != null) {
                (amount / p.feeAmount).roundToInt().coerceAtLeast(1)
            } else 0
            val rel = relations.find { it.feeStudentRelationId == p.feeStudentRelationId }
            val inst = p.installmentId?.let { iid ->
                rel?.installments?.find { it.installmentId == iid }
            }
            // The installment key matches the key linesOf builds. Other payments key by payment
            // id, or by list index when it has none, so two payments of one relation don't
            // overwrite each other's line and pick.
            val key = if (p.installmentId != null) "${p.feeStudentRelationId}:${p.installmentId}"
            else "${p.feeStudentRelationId}:${p.feePaymentId ?: idx}"
            // The installment amount is the unit for an installment payment, else the fee amount.
            val unit = inst?.installmentAmount ?: p.feeAmount
            lines += DueLine(
                key = key,
                feeStudentRelationId = p.feeStudentRelationId,
                feeName = p.feeCategoryName?.trim().orEmpty().ifBlank {
                    // Without the payment's category name, the relation's is used; without either
                    // the title is empty.
                    rel?.feeCategoryName?.trim().orEmpty()
                },
                feeType = p.feeType,
                feeAmount = unit,
                dueAmount = if (parts > 0) parts * p.feeAmount else max(amount, unit),
                lateFee = p.lateFee,
                fromDate = p.fromDate ?: inst?.installmentDueDate,
                tillDate = p.toDate,
                periods = parts,
                isAdvance = p.isAdvance,
                installmentId = p.installmentId,
                installmentLabel = inst?.label,
                feePaymentId = p.feePaymentId,
                isAdvanceOnly = false,
                partial = p.feeStudentRelationId in partialIds
            )
            picks[key] = LinePick(
                selected = true,
                periods = parts,
                amount = if (parts > 0) null else amount,
                discount = p.discount,
                waiveLate = false
            )
        }
        return lines to picks
    }

    /** A pick keeping the line's periods, with everything else at its defaults. */
    fun defaultPick(line: DueLine): LinePick = LinePick(periods = line.periods)

    fun defaultPicks(lines: List<DueLine>): Map<String, LinePick> {
        val hasOverdue = lines.any { !it.isAdvanceOnly }
        // The first installment line in list order, which is the earliest-dated candidate when
        // nothing is overdue.
        val firstOpenInstallment = lines.firstOrNull { it.feeType == FeeType.Installment }?.key
        return lines.associate {
            // Duplicate keys keep the last line's pick.
            it.key to LinePick(
                // With something overdue every owed line is preselected; otherwise every
                // non-installment line and only the first installment line.
                selected = if (hasOverdue) !it.isAdvanceOnly
                else it.feeType != FeeType.Installment || it.key == firstOpenInstallment,
                periods = it.periods
            )
        }
    }

    /**
     * Every type other than Quarterly counts as one month.
     */
    fun periodMonths(type: FeeType): Int =
        if (type == FeeType.Quarterly) 3 else 1

    /**
     * The money paid beyond whole periods, or 0 when that leftover is below 0.5.
     */
    private fun partCredit(due: FeeData): Double {
        val paid = due.feePayments.sumOf { it.paidAmount + it.discount }
        // Leftover after whole periods. Fee 500 and paid 1230 give floor 2, so the stray is 230.
        // Callers reach this only with a positive fee amount.
        val stray = paid - floor(paid / due.feeAmount) * due.feeAmount
        return if (stray >= 0.5) stray else 0.0
    }

    private fun paidByAmountFrom(due: FeeData): LocalDate {
        val start = due.feeStartFromDate ?: due.joinDate
        val paid = due.feePayments.sumOf { it.paidAmount + it.discount }
        val whole = floor(paid / due.feeAmount).toInt()
        // The first day after the whole periods paid by amount alone. Paid 1230 on a monthly fee
        // of 500 starts two months past the start date, ignoring payment dates.
        return addDays(addMonthInDate(addDays(start, -1), whole * periodMonths(due.feeType)), 1)
    }

    private fun unpaidFrom(due: FeeData): LocalDate {
        val start = due.feeStartFromDate ?: due.joinDate
        val months = periodMonths(due.feeType)
        // With a zero fee amount paid is 0 and 0/0 is NaN, which toInt turns into 0, so the amount
        // counts no periods and only payment dates move the start.
        val paid = if (due.feeAmount > 0) due.feePayments.sumOf { it.paidAmount + it.discount } else 0.0
        val paidAmountTill = addMonthInDate(addDays(start, -1), floor(paid / due.feeAmount).toInt() * months)
        // Paid-till follows the latest payment end date; with partial support the
        // whole periods covered by the paid amount count too, whichever is later.
        val paidDateTill = due.feePayments.mapNotNull { it.toDate }.maxOrNull() ?: addDays(start, -1)
        // Without partial support only payment end dates move paid-till, so amount paid beyond
        // those dates is not counted.
        val till = if (due.partialFeeSupport) maxOf(paidDateTill, paidAmountTill) else paidDateTill
        return addDays(till, 1)
    }

    /** Max periods to offer (arrears + up to 12 monthly / 4 quarterly advance periods), capped by endDate. */
    fun maxPeriods(line: DueLine): Int {
        if (line.periods == 0) return 0
        // Arrears periods plus a year of advance; an advance-only line has no arrears to add.
        val base = (if (line.isAdvanceOnly) 0 else line.periods) + (if (line.feeType == FeeType.Quarterly) 4 else 12)
        val end = line.endDate ?: return base
        val from = line.fromDate ?: return base
        val months = if (end < from) 0 else getTotalMonthsDifference(from, end)
        // A started quarter counts whole: 7 months give (7+2)/3 = 3 quarters.
        val byEnd = if (line.feeType == FeeType.Quarterly) (months + 2) / 3 else months
        // The end date never cuts the offer below the arrears, or below one period on an advance
        // line.
        return minOf(base, maxOf(byEnd, if (line.isAdvanceOnly) 1 else line.periods))
    }

    /**
     * Money paid beyond what the fee requires over its span, or 0 when below 1.
     * Monthly/quarterly fees without an end date never report any.
     */
    fun extraCollected(due: FeeData, relation: FeeStudentRelationDataItemModel? = null): Double {
        val paid = due.feePayments.sumOf { it.paidAmount + it.discount }
        val extra = when (due.feeType) {
            FeeType.OneTime, FeeType.CourseWise -> paid - due.feeAmount
            FeeType.Installment -> relation?.installments.orEmpty().sumOf { inst ->
                val instPaid = due.feePayments.filter { it.installmentId == inst.installmentId }
                    .sumOf { it.paidAmount + it.discount }
                // Only overpaid installments count; an underpaid one does not offset another's
                // excess.
                max(instPaid - inst.installmentAmount, 0.0)
            }
            else -> {
                // An open-ended monthly/quarterly fee has no span to exceed.
                val end = due.feeEndOnDate ?: return 0.0
                val start = due.feeStartFromDate ?: due.joinDate
                val months = if (end < start) 0 else getTotalMonthsDifference(start, end)
                val activePeriods = if (due.feeType == FeeType.Quarterly) (months + 2) / 3 else months
                paid - activePeriods * due.feeAmount
            }
        }
        // Anything under 1 is treated as rounding and reported as 0.
        return if (extra >= 1.0) extra else 0.0
    }

    /** Whole advance periods being collected beyond what's owed. */
    fun ahead(line: DueLine, pick: LinePick): Int =
        if (line.periods == 0) aheadOnAmount(line, pick)
        else if (line.isAdvanceOnly) pick.periods.coerceAtLeast(0)
        else (pick.periods - line.periods).coerceAtLeast(0)

    /**
     * Whether an amount-based monthly/quarterly line (no installment, no
     * receipt payment) can take advance periods on top of its due amount.
     */
    fun canPayAhead(line: DueLine): Boolean =
        line.periods == 0 && line.installmentId == null && line.feePaymentId == null &&
            line.feeAmount > 0.0 && line.tillDate != null &&
            (line.feeType == FeeType.Monthly || line.feeType == FeeType.Quarterly)

    /** Max advance periods past the line's till date, capped by its end date. */
    fun maxAhead(line: DueLine): Int {
        if (!canPayAhead(line)) return 0
        val base = if (line.feeType == FeeType.Quarterly) 4 else 12
        val end = line.endDate ?: return base
        // canPayAhead already required a till date.
        val start = addDays(line.tillDate!!, 1)
        // The end date falls before the first advance period, so none can be offered.
        if (end < start) return 0
        val months = getTotalMonthsDifference(start, end)
        return minOf(base, if (line.feeType == FeeType.Quarterly) (months + 2) / 3 else months)
    }

    /** Advance periods picked on an amount-based line; none once an amount is typed. */
    private fun aheadOnAmount(line: DueLine, pick: LinePick): Int =
        if (canPayAhead(line) && pick.amount == null) pick.ahead.coerceIn(0, maxAhead(line)) else 0

    /** Amount to collect on a line: settled less its discount, plus the late fee. */
    fun cash(line: DueLine, pick: LinePick, rule: LateFeeRule?, today: LocalDate): Double =
        settled(line, pick) - discount(line, pick) + lateFee(line, pick, rule, today)

    /** Amount of the line that is principal (before discount / late fee). */
    fun settled(line: DueLine, pick: LinePick): Double = when {
        // A typed amount overrides periods entirely; negative is treated as 0.
        pick.amount != null -> pick.amount.coerceAtLeast(0.0)
        // Picked dates set the periods, so maxPeriods does not cap them here.
        line.periods > 0 && pick.till != null && datesEditable(line) ->
            pick.periods.coerceAtLeast(1) * line.feeAmount
        // Without picked dates periods stay between 1 and maxPeriods.
        line.periods > 0 -> pick.periods.coerceIn(1, maxPeriods(line)) * line.feeAmount
        else -> line.dueAmount.coerceAtLeast(0.0) + aheadOnAmount(line, pick) * line.feeAmount
    }

    /** The pick's discount, clamped between 0 and the settled amount. */
    fun discount(line: DueLine, pick: LinePick): Double =
        pick.discount.coerceIn(0.0, settled(line, pick))

    /**
     * Whether the pick's own from/till dates apply: monthly/quarterly lines that
     * are neither partial nor installments.
     */
    fun datesEditable(line: DueLine): Boolean =
        !line.partial && line.installmentId == null &&
            (line.feeType == FeeType.Monthly || line.feeType == FeeType.Quarterly)

    /** The paid range start: the picked from date when editable, else the line's. */
    fun paidFrom(line: DueLine, pick: LinePick): LocalDate? =
        if (pick.from != null && datesEditable(line)) pick.from else line.fromDate

    /** Number of periods between `from` and `till`, at least 1. */
    fun periodsIn(type: FeeType, from: LocalDate, till: LocalDate): Int {
        // A reversed range still counts as one period.
        if (till < from) return 1
        val months = getTotalMonthsDifference(from, till)
        return (if (type == FeeType.Quarterly) (months + 2) / 3 else months).coerceAtLeast(1)
    }

    /**
     * The paid range end: the picked till date when editable, the till extended by
     * the ahead periods on an amount-based line, the line's till for a full pick,
     * else the end of the picked number of periods.
     */
    fun paidTill(line: DueLine, pick: LinePick): LocalDate? = when {
        pick.till != null && datesEditable(line) -> pick.till
        line.periods == 0 -> {
            val extra = ahead(line, pick)
            when {
                extra > 0 -> line.tillDate?.let {
                    // The ahead periods start the day after the line's till, and the range ends
                    // the day before the following period.
                    addDays(addMonthInDate(addDays(it, 1), extra * periodMonths(line.feeType)), -1)
                }
                else -> line.tillDate
            }
        }
        // A full pick keeps the line's own till, which may carry the due's dates.
        line.fromDate == null || pick.periods == line.periods -> line.tillDate
        else -> addMonthInDate(addDays(line.fromDate, -1), pick.periods * periodMonths(line.feeType))
    }

    /**
     * The late fee for this line + pick. A waived line charges 0 and an explicit
     * override wins. Picking fewer periods than the line holds charges the rule
     * for each picked period's payable date; otherwise the line's own late fee.
     */
    fun lateFee(line: DueLine, pick: LinePick, rule: LateFeeRule?, today: LocalDate): Double {
        if (pick.waiveLate) return 0.0
        pick.lateOverride?.let { return it }
        // A full or amount-based pick keeps the late fee already computed for the line.
        if (line.periods == 0 || pick.periods >= line.periods) return line.lateFee
        val covered = pick.periods.coerceAtLeast(0)
        // Without a start date payable dates can't be derived, so the line's late fee stands.
        if (line.fromDate == null) return line.lateFee
        // A partial pick with no rule charges nothing.
        if (rule == null) return 0.0
        val months = periodMonths(line.feeType)
        // Late fee is computed per picked period, each from its own payable date, with the fee
        // amount as base.
        return (0 until covered).sumOf { i ->
            rule.computeFor(periodPayableDate(line.fromDate, line.isAdvance, months, i), line.feeAmount, today)
        }
    }

    /** Cash over all selected lines. */
    fun total(lines: List<DueLine>, picks: Map<String, LinePick>, rule: LateFeeRule?, today: LocalDate): Double =
        lines.sumOf { line ->
            picks[line.key]?.takeIf { it.selected }?.let { cash(line, it, rule, today) } ?: 0.0
        }

    /** The discount a pick actually applies to a line (0 when unselected). */
    fun totalDiscount(lines: List<DueLine>, picks: Map<String, LinePick>): Double =
        lines.sumOf { line -> picks[line.key]?.takeIf { it.selected }?.let { discount(line, it) } ?: 0.0 }

    /** What is actually owed right now — advance-only lines excluded. */
    fun owed(lines: List<DueLine>): Double =
        lines.filter { !it.isAdvanceOnly }.sumOf { it.dueAmount + it.lateFee }

    /** Monthly/quarterly lines can only be collected with both dates known. */
    fun canCollect(line: DueLine): Boolean =
        (line.feeType != FeeType.Monthly && line.feeType != FeeType.Quarterly) ||
            (line.fromDate != null && line.tillDate != null)

    /**
     * Collect items for the selected, collectable lines whose relation (and
     * installment, for installment lines) is found.
     */
    fun toCollectItems(
        lines: List<DueLine>,
        picks: Map<String, LinePick>,
        relations: List<FeeStudentRelationDataItemModel>,
        rule: LateFeeRule?,
        today: LocalDate
    ): List<FeeCollectItemModel> = lines.mapNotNull { line ->
        val pick = picks[line.key]?.takeIf { it.selected } ?: return@mapNotNull null
        // Monthly/quarterly lines without both dates are left out of the items rather than sent
        // undated.
        if (!canCollect(line)) return@mapNotNull null
        val relation = relations.firstOrNull { it.feeStudentRelationId == line.feeStudentRelationId }
            ?: return@mapNotNull null
        val installment = line.installmentId?.let { id ->
            relation.installments.firstOrNull { it.installmentId == id }
        }
        // An installment line whose installment is not on the relation is dropped.
        if (line.feeType == FeeType.Installment && installment == null) return@mapNotNull null
        val dated = line.feeType == FeeType.Monthly || line.feeType == FeeType.Quarterly
        val discount = discount(line, pick)
        val late = lateFee(line, pick, rule, today)
        FeeCollectItemModel(
            relation,
            relations.indexOf(relation) + 1,
            line.feePaymentId,
            installment?.let { relation.installments.indexOf(it) + 1 } ?: 0,
            installment,
            if (dated) paidFrom(line, pick)?.let { getStringFromDate(it, DateFormat.DD_MM_YYYY) } else null,
            if (dated) paidTill(line, pick)?.let { getStringFromDate(it, DateFormat.DD_MM_YYYY) } else null,
            (settled(line, pick) - discount).toString(),
            if (discount > 0.0) discount.toString() else "",
            if (late > 0.0) late.toString() else ""
        )
    }

    /**
     * What the line owes as of `today`: the due amount for owed lines; for
     * advance-only lines only once their from date has come, never for installments.
     */
    fun dueNow(line: DueLine, today: LocalDate = newLocalDate()): Double =
        if (!line.isAdvanceOnly) line.dueAmount.coerceAtLeast(0.0)
        else if (line.feeType == FeeType.Installment) 0.0
        else if (line.fromDate?.let { it <= today } == true) line.dueAmount.coerceAtLeast(0.0)
        else 0.0

    /**
     * Settled money beyond what is due now; 0 for an editable arrears line with
     * a typed amount while something is due.
     */
    fun advanceAmount(line: DueLine, pick: LinePick, today: LocalDate = newLocalDate()): Double {
        // Here a typed amount on an arrears line with something due is treated as paying dues, not
        // advance.
        if (datesEditable(line) && line.periods > 0 && pick.amount != null &&
            dueNow(line, today) > 0.0) return 0.0
        return (settled(line, pick) - dueNow(line, today)).coerceAtLeast(0.0)
    }

    /** The first period an advance portion prepays, or null when there is none. */
    fun aheadFrom(line: DueLine, pick: LinePick, today: LocalDate = newLocalDate()): LocalDate? {
        if (line.feeType != FeeType.Monthly && line.feeType != FeeType.Quarterly) return null
        if (advanceAmount(line, pick, today) <= 0) return null
        // Only a line with something due now starts an advance range.
        if (dueNow(line, today) <= 0.0) return null
        val months = periodMonths(line.feeType)
        return when {
            // The advance begins one period after the line's own start.
            line.isAdvanceOnly -> line.fromDate?.let { addDays(addMonthInDate(addDays(it, -1), months), 1) }
            // The advance begins the day after an amount-based line's till.
            line.periods == 0 -> line.tillDate?.let { addDays(it, 1) }
            else -> line.fromDate?.let { addDays(addMonthInDate(addDays(it, -1), line.periods * months), 1) }
        }
    }

    /** Periods an amount covers, rounded up (0 without a fee amount). */
    fun periodsFor(line: DueLine, amount: Double): Int =
        if (line.feeAmount <= 0) 0 else ceil(amount / line.feeAmount - 1e-4).toInt()

    /** Whole periods only (≥ 1× and a ~whole multiple) — typed partials are rejected. */
    fun isWholePeriods(line: DueLine, amount: Double): Boolean =
        line.feeAmount > 0.0 &&
            amount / line.feeAmount >= 1.0 &&
            abs(amount / line.feeAmount - (amount / line.feeAmount).roundToInt()) < 0.001
}
