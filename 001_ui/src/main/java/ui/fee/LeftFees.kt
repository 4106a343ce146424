package ui.fee

import data.domain.model.FeeData
import data.domain.model.StudentDueItem
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate

object LeftFees {

    /** The key a kept fee is stored under. */
    fun keepKey(feeStudentRelationId: Int): String = "afterLeave:$feeStudentRelationId"

    /**
     * Of every student → fee line in [dues], the recurring (Monthly/Quarterly)
     * fees whose endDate has passed AND that still owe something past it.
     * Fees whose key is in [kept] are skipped. Sorted by [LeftFee.left] descending,
     * then by student name.
     */
    fun find(
        dues: List<StudentDueItem>,
        today: LocalDate,
        kept: Set<String> = emptySet(),
    ): List<LeftFee> =
        dues.flatMap { s -> s.dueFeeItemDataList.mapNotNull { f -> of(s, f, today) } }
            .filter { keepKey(it.feeStudentRelationId) !in kept }
            .sortedWith(compareByDescending<LeftFee> { it.left }.thenBy { it.studentName })

    internal fun of(s: StudentDueItem, f: FeeData, today: LocalDate): LeftFee? {
        val left = f.endDate ?: return null
        // A fee whose endDate is today already counts as passed.
        if (left > today) return null
        if (f.feeType != FeeType.Monthly && f.feeType != FeeType.Quarterly) return null
        // A feeEndOnDate on or before endDate leaves no cycles after leaving to charge.
        if (f.feeEndOnDate != null && f.feeEndOnDate!! <= left) return null              // cycle already closed
        if (f.feeStartFromDate != null && f.feeStartFromDate!! > left) return null       // started only after leaving

        // Amount due now minus the amount that would be due had the fee stopped on the end date
        val now = f.processDueCount(today = today).dueFeeAmount
        // Both use the same asOf, so only feeEndOnDate differs; e.g. 3000 due now and 2000 if stopped
        // gives 1000.
        val stopped = f.copy(feeEndOnDate = left).processDueCount(today = today).dueFeeAmount
        val after = now - stopped
        // Differences under half a unit are treated as rounding, not as something owed.
        if (after < 0.5) return null
        return LeftFee(
            s.studentId, s.name.trim(), f.batchName.trim(),
            f.feeCategoryName.trim(), f.feeStudentRelationId,
            left, after,
        )
    }
}
