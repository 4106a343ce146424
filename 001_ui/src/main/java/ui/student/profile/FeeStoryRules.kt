/*
 * Turns a student's batches, their fees and the recorded payments into display-ready stories, with
 * `today` passed in so every result depends only on the arguments. `stories` orders the batches
 * and builds each fee through `fee`, which picks one of three shapes by fee type. Monthly and
 * Quarterly fees go through `dated`, which lays out cycle cells, fits payment entries over them,
 * adds marks and then asks `datedNotes` for explanations. Installment fees get one part per
 * installment, and other fees get payment chips. `days`, `overlap` and `periodsIn` are shared date
 * arithmetic; no state is kept between calls.
 */
package ui.student.profile

import data.localDb.enumPackage.FeeType
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import ui.collectedFees.model.FeePaymentItem
import ui.student.repository.model.BatchDetails
import ui.student.repository.model.BatchFeeDetails
import kotlin.math.abs
import kotlin.math.floor

// Builds the fee-story timeline of a student's batches: the cells, marks,
// entries and notes shown for each fee.

object FeeStoryRules {

    /**
     * Row length beyond which `dated` tries to hide leading cells; it is not a hard cap, since the
     * row keeps every cell when any leading cell is due, part-paid or not yet due.
     */
    const val MAX_CELLS = 15

    /**
     * Each fee receives only the payments whose fee-student relation id matches its own, so
     * payments on unknown relations appear nowhere.
     */
    fun stories(
        batches: List<BatchDetails>,
        payments: List<FeePaymentItem>,
        today: LocalDate
    ): List<BatchStory> {
        // A batch with no end date counts as current, because a null `endDate` makes the
        // comparison null, which is not `false`.
        val current = batches.filter { (it.endDate?.let { e -> e > today }) != false }
        // `false` sorts before `true`, so batches still running or ending after today come first;
        // within each group, the latest join date comes first.
        return batches
            .sortedWith(
                compareBy<BatchDetails> { (it.endDate?.let { e -> e <= today }) == true }
                    .thenByDescending { it.joinDate }
            )
            .map { batch ->
                val fees = batch.feeDetails.map { f ->
                    fee(batch, f, payments.filter { it.feeStudentRelationId == f.feeStudentRelationId }, today)
                }
                // Only a fee that is owing can be the better home for a payment.
                val owing = fees.filter { it.owed > 0 }
                // An extra-money note is swapped for a wrong-fee hint naming the first other owing
                // fee of the same batch, in fee-list order. For example, 200 extra on "Books"
                // while "Tuition" owes 1500 gives MaybeWrongFee with 200, 1500 and "Tuition". Only
                // non-dated, non-installment fees produce ExtraOnFee.
                val reworked = fees.map { story ->
                    val extra = story.notes.find { it.kind == NoteKind.ExtraOnFee }
                    val better = extra?.let { owing.find { other -> other.relationId != story.relationId } }
                    if (extra == null || better == null) story
                    else story.copy(
                        notes = story.notes - extra + StoryNote(
                            kind = NoteKind.MaybeWrongFee,
                            tone = NoteTone.Amber,
                            amount = extra.amount,
                            amount2 = better.owed,
                            name = better.name
                        )
                    )
                }
                // Flagged when the same batch is open more than once.
                BatchStory(
                    relationId = batch.batchStudentRelationId,
                    batchName = batch.batchName,
                    joined = batch.joinDate,
                    left = batch.endDate,
                    owed = batch.payableTotal,
                    twice = batch in current && current.count { it.batchId == batch.batchId } > 1,
                    fees = reworked
                )
            }
    }

    /**
     * Starts from a common base item, then fills the fields that suit the fee type; `owed` never
     * counts a negative due amount, but the late amount is added as given.
     */
    fun fee(
        b: BatchDetails,
        f: BatchFeeDetails,
        pays: List<FeePaymentItem>,
        today: LocalDate
    ): FeeStoryItem {
        val base = FeeStoryItem(
            relationId = f.feeStudentRelationId,
            name = f.feeCategoryName.trim(),
            type = f.feeType,
            amount = f.feeAmount,
            partial = f.partialFeeSupport,
            advance = f.isAdvance,
            start = f.feeStartFromDate,
            end = f.feeEndOnDate,
            // The due part plus the late part — what is actually owing.
            owed = f.dueFeeAmount.coerceAtLeast(0.0) + f.lateFeeAmount
        )
        return when (f.feeType) {
            FeeType.Monthly, FeeType.Quarterly -> dated(base, b, pays, today)
            FeeType.Installment -> {
                // Installments are sorted by due date, so a chip's `part` is the 1-based position
                // in this order; a payment whose installment id is not listed gets 0, because
                // `indexOfFirst` returns -1.
                val asked = f.installments.sortedBy { it.installmentDueDate }
                base.copy(
                    parts = asked.map { i ->
                        val paid = pays.filter { it.installmentId == i.installmentId }
                            .sumOf { it.paidAmount + it.discount }
                        StoryPart(
                            due = i.installmentDueDate,
                            amount = i.installmentAmount,
                            paid = paid,
                            state = when {
                                // Order matters: a near-full payment (within 0.01) wins, and a due
                                // date on or before today then gives Due even with money on it.
                                // PartPaid therefore shows only for installments not yet due; for
                                // example, 400 paid on a 1000 installment past its date is Due.
                                paid >= i.installmentAmount - 0.01 -> CellState.Paid
                                i.installmentDueDate <= today -> CellState.Due
                                paid > 0 -> CellState.PartPaid
                                else -> CellState.NotYet
                            }
                        )
                    },
                    chips = pays.sortedBy { it.paymentDate }.map { p ->
                        StoryChip(p.paymentDate, p.paidAmount, p.discount,
                            part = asked.indexOfFirst { it.installmentId == p.installmentId } + 1)
                    },
                    // Money on installments the fee does not list.
                    notes = buildList {
                        // Discounts count as money received here, as in every sum of this object.
                        val unmatched = pays.filter { p ->
                            asked.none { it.installmentId == p.installmentId }
                        }.sumOf { it.paidAmount + it.discount }
                        if (unmatched > 0.01) {
                            add(StoryNote(NoteKind.NotOnPart, NoteTone.Amber, amount = unmatched))
                        }
                    },
                    received = pays.sumOf { it.paidAmount + it.discount }
                )
            }
            else -> base.copy(
                chips = pays.sortedBy { it.paymentDate }.map { p ->
                    StoryChip(p.paymentDate, p.paidAmount, p.discount)
                },
                received = pays.sumOf { it.paidAmount + it.discount },
                notes = buildList {
                    // Course-wise fees always carry this note, whatever was paid.
                    if (f.feeType == FeeType.CourseWise) add(StoryNote(NoteKind.CourseFromStart))
                    // Money beyond the fee amount may belong to another fee.
                    val received = pays.sumOf { it.paidAmount + it.discount }
                    // With a fee of 5000 and 5200 received, the note carries 200; the 0.01 margin
                    // stops rounding noise from raising it.
                    if (received > f.feeAmount + 0.01) {
                        add(StoryNote(NoteKind.ExtraOnFee, NoteTone.Amber, amount = received - f.feeAmount,
                            name = base.name))
                    }
                }
            )
        }
    }

    // ─── Monthly / Quarterly ─────────────────────────────────────────────

    private fun dated(
        base: FeeStoryItem,
        batch: BatchDetails,
        pays: List<FeePaymentItem>,
        today: LocalDate
    ): FeeStoryItem {
        // Quarterly cycles step by three months, every other dated type by one.
        val step = DatePeriod(months = if (base.type == FeeType.Quarterly) 3 else 1)
        // Without a fee start date, cycles are aligned on the batch join date.
        val start = base.start ?: batch.joinDate
        // A future end date is ignored, so a learner counts as having left only once the batch end
        // is on or before today.
        val leftOn = batch.endDate?.takeIf { it <= today }
        // The latest `toDate` across all entries, even if earlier periods were never paid.
        val paidTill = pays.mapNotNull { it.toDate }.maxOrNull()
        val received = pays.sumOf { it.paidAmount + it.discount }

        // Cycle starts from the fee start up to the given day, plus the next one.
        fun cycles(upTo: LocalDate): List<LocalDate> {
            val out = mutableListOf<LocalDate>()
            var c = start
            // Collects starts up to `upTo`, with 360 as a loop guard, then always adds the next
            // start. For a start of Jan 10 and `upTo` of Mar 15, it yields Jan 10, Feb 10, Mar 10
            // and Apr 10.
            while (c <= upTo && out.size < 360) { out.add(c); c = c.plus(step) }
            out.add(c)
            return out
        }
        // Last day of the cycle that starts on `from`; Jan 10 gives Feb 9.
        fun tillOf(from: LocalDate) = from.plus(step).minus(DatePeriod(days = 1))

        // Uncharged cycles between the join date and a later fee start.
        val before = mutableListOf<LocalDate>()
        run {
            var c = start
            // Steps back while still after the join date, so the earliest ghost may begin on or
            // before joining. Join Mar 5 and start May 1 give Apr 1, then Mar 1, reversed below
            // into date order. At most 12 are kept.
            while (c > batch.joinDate && before.size < 12) {
                c = c.minus(step)
                before.add(c)
            }
            before.reverse()
        }

        // The cycles reach to today, or further when the paid-till date lies
        // beyond it (not on partial fees).
        val reach = listOfNotNull(today, if (base.partial) null else paidTill).max()

        // Cycles starting after the fee end are dropped, including the extra next cycle that
        // `cycles` appends.
        val periods = cycles(reach).filter { c -> base.end.let { end -> end == null || c <= end } }

        // On partial fees the money is poured into cells in date order, and each cell takes at
        // most one fee amount.
        var pool = received
        val generated = periods.map { from ->
            val till = tillOf(from)
            // Advance fees fall due at the cycle start, others the day after it ends.
            val due = (if (base.advance) from else till.plus(DatePeriod(days = 1))) <= today
            if (base.partial) {
                // With an amount of 1000 and 2500 received, the cells fill 1.0, 1.0 and 0.5, and
                // later cells 0.
                val filled = pool.coerceAtMost(base.amount).coerceAtLeast(0.0)
                pool -= filled
                StoryCell(from, till, base.amount,
                    state = when {
                        // A zero amount can never make a cell Paid from money, and its fill stays
                        // 0.
                        base.amount > 0 && filled >= base.amount - 0.01 -> CellState.Paid
                        filled > 0 -> CellState.PartPaid
                        due -> CellState.Due
                        else -> CellState.NotYet
                    },
                    fill = if (base.amount > 0) filled / base.amount else 0.0)
            } else {
                StoryCell(from, till, base.amount,
                    state = when {
                        // Non-partial cells are judged by dates alone: any cell starting on or
                        // before the paid-till date is Paid, whatever the sums.
                        paidTill != null && from <= paidTill -> CellState.Paid
                        due -> CellState.Due
                        else -> CellState.NotYet
                    })
            }
        }

        // When the fee ended while the learner stayed, the cycles after it up
        // to today are shown uncharged.
        val onward = mutableListOf<LocalDate>()
        run {
            val end = base.end
            // Same test as the EndedStillStudying note: the fee ended before today and the learner
            // had not left by then.
            if (end != null && end < today && (leftOn == null || leftOn > end)) {
                // Continues right after the last charged cycle, or from the fee start when none
                // was generated.
                var c = generated.lastOrNull()?.from?.plus(step) ?: start
                while (c <= today && onward.size < 12) { onward.add(c); c = c.plus(step) }
            }
        }

        // Ghost cells carry no amount, so they never add to totals or to run-after-leaving sums.
        val ghost = { from: LocalDate -> StoryCell(from, tillOf(from), 0.0, CellState.NotCharged) }
        var cells = before.map(ghost) + generated + onward.map(ghost)

        // An entry covers the cells it overlaps by at least half, otherwise
        // the single cell it overlaps most.
        val entries = if (base.partial) emptyList() else pays
            .filter { it.fromDate != null && it.toDate != null && it.toDate!! >= it.fromDate!! }
            .sortedBy { it.fromDate }
            .mapNotNull { p ->
                val hit = cells.indices.filter { i ->
                    overlap(cells[i].from, cells[i].till, p.fromDate!!, p.toDate!!) * 2 >=
                        days(cells[i].from, cells[i].till)
                }.ifEmpty {
                    // Fallback for short entries: the single cell with the most shared days,
                    // provided at least one day overlaps; an entry touching no cell is dropped.
                    cells.indices.maxByOrNull { i ->
                        overlap(cells[i].from, cells[i].till, p.fromDate!!, p.toDate!!)
                    }?.takeIf { i ->
                        overlap(cells[i].from, cells[i].till, p.fromDate!!, p.toDate!!) > 0
                    }?.let { listOf(it) } ?: emptyList()
                }
                // Expected money is the count of cells spanned times the fee amount, ghost cells
                // included. Across three cells of 500, 1200 paid is short, while 1600 paid gives
                // an extra of 100.
                if (hit.isEmpty()) null else StoryEntry(
                    first = hit.first(), last = hit.last(),
                    paid = p.paidAmount, discount = p.discount,
                    short = (p.paidAmount + p.discount) <
                        (hit.last() - hit.first() + 1) * base.amount - 0.01,
                    extra = ((p.paidAmount + p.discount) - (hit.last() - hit.first() + 1) * base.amount)
                        .let { if (it > 0.01) it else 0.0 }
                )
            }

        // Paid cells under a short entry are highlighted.
        cells = cells.mapIndexed { i, c ->
            if (entries.any { it.short && i in it.first..it.last && c.state == CellState.Paid })
                c.copy(short = true) else c
        }

        // Past MAX_CELLS, the leading cells are hidden only when every one of
        // them is paid or uncharged; entries are shifted to the remaining row.
        var start0 = 0
        var hidden = 0
        // With 20 cells, the first 5 are dropped only if each is Paid or NotCharged; `hidden`
        // counts just the Paid ones among them.
        if (cells.size > MAX_CELLS) {
            val n = cells.size - MAX_CELLS
            val head = cells.take(n)
            if (head.all { it.state == CellState.Paid || it.state == CellState.NotCharged }) {
                hidden = head.count { it.state == CellState.Paid }
                start0 = n
                cells = cells.drop(n)
            }
        }
        // Entries lying wholly in the hidden part vanish, and those straddling it are clipped to
        // start at index 0.
        val shifted = entries
            .filter { it.last >= start0 }
            .map { it.copy(first = (it.first - start0).coerceAtLeast(0), last = it.last - start0) }

        // Index of the visible cell containing the date, or null when the date falls outside the
        // row, in which case the mark is skipped.
        val idxOf = { d: LocalDate -> cells.indexOfFirst { d in it.from..it.till }.takeIf { i -> i >= 0 } }
        val marks = buildList {
            val ji = idxOf(batch.joinDate)
            val si = idxOf(start)
            // When joining and fee start fall in the same cell, a single combined mark replaces
            // the two separate ones.
            if (ji != null && ji == si) add(StoryMark(ji, MarkKind.JoinedAndStart, batch.joinDate))
            else {
                si?.let { add(StoryMark(it, MarkKind.FeeStart, start)) }
                ji?.let { add(StoryMark(it, MarkKind.Joined, batch.joinDate)) }
            }
            if (!base.partial) paidTill?.let { d -> idxOf(d)?.let { add(StoryMark(it, MarkKind.PaidTill, d)) } }
            // The fee-end mark is left out when it matches the leaving date, since the Left mark
            // already stands there.
            base.end?.let { end -> if (end != leftOn) idxOf(end)?.let { add(StoryMark(it, MarkKind.FeeEnd, end)) } }
            leftOn?.let { d -> idxOf(d)?.let { add(StoryMark(it, MarkKind.Left, d)) } }
            idxOf(today)?.let { add(StoryMark(it, MarkKind.Today, today)) }
        }

        return base.copy(
            cells = cells,
            hiddenPaid = hidden,
            entries = shifted,
            chips = if (base.partial) pays.sortedBy { it.paymentDate }
                .map { StoryChip(it.paymentDate, it.paidAmount, it.discount) }
            else emptyList(),
            marks = marks,
            received = received,
            notes = datedNotes(base, batch, start, pays, paidTill, received, today, generated, leftOn)
        )
    }

    /**
     * `cells` holds only the generated charged cycles, before ghost cells are added and before
     * hiding, so counts here cover every charged cycle.
     */
    private fun datedNotes(
        f: FeeStoryItem,
        batch: BatchDetails,
        start: LocalDate,
        pays: List<FeePaymentItem>,
        paidTill: LocalDate?,
        received: Double,
        today: LocalDate,
        cells: List<StoryCell>,
        leftOn: LocalDate?
    ): List<StoryNote> = buildList {
        // Months per cycle, passed to `periodsIn` so entry spans line up with the fee's cycles.
        val n = if (f.type == FeeType.Quarterly) 3 else 1
        // When each cycle falls due.
        add(StoryNote(if (f.advance) NoteKind.DueAtStart else NoteKind.DueAtEnd, count = n))
        if (start > batch.joinDate) add(StoryNote(NoteKind.StartsAfterJoining, date = batch.joinDate, date2 = start))
        if (start < batch.joinDate) {
            // Each charged cycle starting before the join date is listed as an overcharge, so two
            // such cycles of 800 give 1600.
            val before = cells.count { it.from < batch.joinDate }
            if (before > 0) add(StoryNote(NoteKind.StartsBeforeJoining, NoteTone.Red, date = start,
                date2 = batch.joinDate, amount = before * f.amount, count = before))
        }
        if (f.partial) {
            // How many whole cycles the money covers, and what sits in a part-paid one.
            val covered = if (f.amount > 0) floor((received + 0.001) / f.amount).toInt() else 0
            val partCell = cells.find { it.state == CellState.PartPaid }
            // Money sitting in the first part-paid cell, taken from its fill fraction.
            val partly = partCell?.fill?.let { it * f.amount } ?: 0.0
            add(StoryNote(NoteKind.MoneyDecides, amount = received, amount2 = partly, count = covered,
                month = partCell?.from))
        } else {
            paidTill?.let { add(StoryNote(NoteKind.DatesDecide, date = it)) }
            // The latest entry paying less than the cycles it covers.
            pays.filter { p ->
                p.fromDate != null && p.toDate != null && p.toDate!! >= p.fromDate!! &&
                    p.paidAmount + p.discount < periodsIn(p.fromDate!!, p.toDate!!, start, n) * f.amount - 0.01
            }.maxByOrNull { it.paymentDate ?: it.toDate!! }?.let { p ->
                val span = periodsIn(p.fromDate!!, p.toDate!!, start, n)
                // Of all short entries, only the one with the latest payment date (or `toDate`
                // when there is none) is reported.
                add(StoryNote(NoteKind.ShortEntry, NoteTone.Amber, amount = p.paidAmount + p.discount,
                    amount2 = f.amount, count = span, date = p.fromDate, date2 = p.toDate, month = p.paymentDate))
            }
            // The latest entry paying more than the cycles it covers.
            pays.filter { p ->
                p.fromDate != null && p.toDate != null && p.toDate!! >= p.fromDate!! &&
                    p.paidAmount + p.discount > periodsIn(p.fromDate!!, p.toDate!!, start, n) * f.amount + 0.01
            }.maxByOrNull { it.paymentDate ?: it.toDate!! }?.let { p ->
                val span = periodsIn(p.fromDate!!, p.toDate!!, start, n)
                val got = p.paidAmount + p.discount
                add(StoryNote(NoteKind.ExtraEntry, NoteTone.Amber, amount = got,
                    amount2 = got - span * f.amount, count = span, date = p.fromDate, date2 = p.toDate, month = p.paymentDate))
            }
        }
        // Money on a partial fee that no cell has taken.
        if (f.partial) {
            // Anything the cells could not absorb is left as credit, for example money beyond the
            // last cycle allowed by the fee end.
            val placed = cells.sumOf { it.fill * f.amount }
            val left = received - placed
            if (left > 0.01) add(StoryNote(NoteKind.CreditLeft, amount = left))
        }
        // The three latest dated entries agree on a rate per cycle that
        // differs from the fee amount.
        val rates = pays.sortedByDescending { it.paymentDate ?: it.toDate }.mapNotNull { p ->
            if (p.fromDate != null && p.toDate != null && p.toDate!! >= p.fromDate!!)
                (p.paidAmount + p.discount) / periodsIn(p.fromDate!!, p.toDate!!, start, n)
            else null
        }.take(3)
        // Rates come from the three most recent valid entries. They must agree within 1.0, be
        // positive and sit at least 1.0 away from the fee amount; three entries of 1500 over three
        // cycles each give 500 against a fee of 600.
        if (rates.size == 3 && rates.all { abs(it - rates[0]) < 1.0 }
            && rates[0] > 0 && abs(rates[0] - f.amount) >= 1.0) {
            add(StoryNote(NoteKind.RateDiffers, NoteTone.Amber, amount = rates[0], amount2 = f.amount))
        }
        val end = f.end
        if (end != null && end < today && (leftOn == null || leftOn > end)) {
            add(StoryNote(NoteKind.EndedStillStudying, NoteTone.Amber, date = end))
        }
        if (leftOn != null && (end == null || end > leftOn)) {
            // Only cycles starting after the leaving date that are still Due are summed; paid or
            // not-yet cycles do not count.
            val runs = cells.filter { it.from > leftOn && it.state == CellState.Due }.sumOf { it.amount }
            if (runs > 0) add(StoryNote(NoteKind.RunsAfterLeaving, NoteTone.Red, amount = runs, date = leftOn,
                name = f.name))
        }
    }

    // Days from one date to another, both included.
    fun days(from: LocalDate, till: LocalDate): Int =
        (till.toEpochDays() - from.toEpochDays() + 1L).toInt()

    // Days shared by the ranges a..b and c..d.
    fun overlap(a: LocalDate, b: LocalDate, c: LocalDate, d: LocalDate): Int {
        val s = maxOf(a, c)
        val e = minOf(b, d)
        return if (e < s) 0 else days(s, e)
    }

    // Cycles, aligned on start, that from..till covers by at least half; never less than one.
    fun periodsIn(from: LocalDate, till: LocalDate, start: LocalDate, months: Int): Int {
        val step = DatePeriod(months = months)
        var p = start
        var guard = 0
        // First walks back to a cycle start on or before `from`, then forward to the last such
        // start. The one `guard` counter is shared by all three loops and bounds them.
        while (p > from && guard++ < 600) p = p.minus(step)
        while (p.plus(step) <= from && guard++ < 1200) p = p.plus(step)
        var n = 0
        while (p <= till && guard++ < 1800) {
            val end = p.plus(step).minus(DatePeriod(days = 1))
            // A cycle counts when the range covers at least half its days. With a start of Jan 15
            // and a range of Mar 20 to May 10, both Mar 15–Apr 14 (26 of 31 days) and Apr 15–May
            // 14 (26 of 30 days) count, giving 2.
            if (overlap(p, end, from, till) * 2 >= days(p, end)) n++
            p = p.plus(step)
        }
        // Callers divide by this result and multiply the fee amount by it, so it is never below
        // one.
        return n.coerceAtLeast(1)
    }
}
