package ui.revenue.dues

import data.domain.model.FeeData
import data.domain.model.StudentDueItem
import data.domain.useCaseModel.BatchListItem
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus

/**
 * Pure rules for the Dues screen. All money stays [Double]; all dates [LocalDate].
 */
object DuesRules {

    /* ---- per-student derived facts ---- */

    /** Total a student still owes, due + accrued late fee. */
    fun owed(d: StudentDueItem): Double = d.totalDue + d.totalLateFee

    /**
     * The date this student has owed since: the earliest due-from date (falling back to
     * the join date) among the unpaid fee rows. Null when no unpaid row has a date.
     */
    fun since(d: StudentDueItem): LocalDate? =
        unpaid(d).mapNotNull { it.dueFromDate ?: it.joinDate }.minOrNull()

    /* ---- the filtered + sorted list ---- */

    fun apply(dues: List<StudentDueItem>, f: DueFilter, sort: DueSort, today: LocalDate): List<StudentDueItem> {
        val q = f.query.trim()
        val qDigits = q.filter { it.isDigit() }
        val overdueCutoff = today.minus(DatePeriod(months = 2))   // due_from older than 2 months

        // Students owing nothing are dropped before any other filter, judged on their totals
        // rather than on row sums.
        val filtered = dues.filter { d ->
            if (owed(d) <= 0.0) return@filter false

            // Studying vs Left
            val showOk = when (f.show) {
                DueShow.Studying -> d.status == ActiveCloseStatus.Active
                // Every status other than Active counts as Left.
                DueShow.Left     -> d.status != ActiveCloseStatus.Active
                DueShow.All      -> true
            }
            if (!showOk) return@filter false

            // Batch
            if (f.batchId != null && unpaid(d).none { it.batchId == f.batchId }) return@filter false

            // Has late fee
            if (f.onlyLate && d.totalLateFee <= 0.0) return@filter false

            // Overdue 2 months+  →  owed since on or before the cutoff
            if (f.onlyOld) {
                val s = since(d)
                // A student with no dated unpaid row is never "old". A since date equal to the
                // cutoff still passes.
                if (s == null || s > overdueCutoff) return@filter false
            }

            // Monthly / Instalments
            val kindOk = when (f.kind) {
                DueFeeKind.Monthly      -> unpaid(d).any { it.feeType == FeeType.Monthly }
                DueFeeKind.Instalments  -> unpaid(d).any { it.feeType == FeeType.Installment }
                null                    -> true
            }
            if (!kindOk) return@filter false

            // Search — name / either mobile number / roll number
            if (q.isEmpty()) true else {
                val byName = d.name.contains(q, ignoreCase = true)
                // Non-digits are stripped first, so "98-76" finds "9876". Fewer than three digits
                // is treated as too broad for a phone search.
                val byPhone = qDigits.length >= 3 && (d.mobileW.contains(qDigits) || d.mobileT.contains(qDigits))
                // A roll-number match needs a query made only of digits, so "R12" or "12 " never
                // matches that way, and the roll number must equal it exactly.
                val byReg = qDigits.isNotEmpty() && qDigits == q && d.rollNumber == qDigits
                byName || byPhone || byReg
            }
        }

        // For Oldest, false sorts before true, which puts dated students first.
        return when (sort) {
            // Most owed first; name ties.
            DueSort.Most   -> filtered.sortedWith(compareByDescending<StudentDueItem> { owed(it) }.thenBy { it.name.lowercase() })
            // Oldest unpaid first (earliest since date); undated last; name ties.
            DueSort.Oldest -> filtered.sortedWith(compareBy<StudentDueItem>(
                { since(it) == null }, { since(it) }, { it.name.lowercase() }
            ))
            DueSort.Name   -> filtered.sortedBy { it.name.lowercase() }
        }
    }

    /* ---- by batch ---- */

    /** Group unpaid amount per batch, over the given (already-loaded) student list. */
    fun byBatch(dues: List<StudentDueItem>, batches: List<BatchListItem>): List<BatchDue> {
        // Batches missing from this list get a null active flag. With duplicate ids, the last
        // entry wins.
        val activeById = batches.associate { it.batchId to it.active }
        // A student with several unpaid rows in one batch is counted once there. The batch name
        // comes from its first row.
        return dues.flatMap { d -> unpaid(d).map { d.studentId to it } }
            .groupBy { (_, fee) -> fee.batchId }
            .map { (bid, pairs) ->
                BatchDue(
                    batchId = bid,
                    name = pairs.first().second.batchName,
                    owed = pairs.sumOf { it.second.dueFeeAmount + it.second.lateFeeAmount },
                    late = pairs.sumOf { it.second.lateFeeAmount },
                    owing = pairs.map { it.first }.distinct().size,
                    size = activeById[bid],
                )
            }
            .sortedByDescending { it.owed }
    }

    /* ---- collect target for a student ---- */

    /**
     * Which batch-student relation a Collect should pre-set, and how much is due in it:
     * the one this student owes the most in, with that relation's full due.
     * Null when no fee row has a due amount.
     */
    fun collectTarget(d: StudentDueItem): Pair<Int, Double>? =
        d.dueFeeItemDataList.filter { it.dueFeeAmount > 0 }
            .groupBy { it.batchStudentRelationId }
            .mapValues { (_, fees) -> fees.sumOf { it.dueFeeAmount + it.lateFeeAmount } }
            .maxByOrNull { it.value }
            ?.let { it.key to it.value }

    /** Per-batch unpaid totals across the given students (batchId → owed). */
    fun owedByBatch(dues: List<StudentDueItem>): Map<Int, Double> =
        dues.flatMap { unpaid(it) }.groupBy { it.batchId }
            .mapValues { (_, fees) -> fees.sumOf { it.dueFeeAmount + it.lateFeeAmount } }

    /** Total owed within one batch. */
    fun owedInBatch(d: StudentDueItem, batchId: Int): Double =
        unpaid(d).filter { it.batchId == batchId }.sumOf { it.dueFeeAmount + it.lateFeeAmount }

    /**
     * A row counts as unpaid if either amount is positive, so a row holding only a late fee
     * counts. collectTarget, by contrast, skips rows with no due amount.
     */
    private fun unpaid(d: StudentDueItem): List<FeeData> =
        d.dueFeeItemDataList.filter { it.dueFeeAmount > 0 || it.lateFeeAmount > 0 }
}
