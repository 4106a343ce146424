package ui.student.profile

import kotlinx.datetime.LocalDate
import ui.student.repository.model.BatchDetails

/** One batch the student is currently on more than once, with each of its copies. */
data class DuplicateGroup(
    val batchId: Int,
    val batchName: String,
    val copies: List<DuplicateCopy>,
) {
    /** The copy suggested to keep: most paid, then most attended, then the earliest joined. */
    val keepId: Int
        get() = copies.sortedWith(
            compareByDescending<DuplicateCopy> { it.paid }
                .thenByDescending { it.attendanceDays }
                .thenBy { it.joinDate }
        ).first().relationId

    /** Whether a recurring fee stream is carried by more than one copy. */
    val repeatsFee: Boolean
        get() = copies.flatMap { it.feeCategoryIds }.let { it.size != it.toSet().size }

    /** What the copies other than [keepId] still ask for. */
    val extraDue: Double
        get() = copies.filter { it.relationId != keepId }.sumOf { it.due }

    /** The copy that stays when [removeId] goes: [keepId], or another copy when [keepId] is the one removed. */
    fun keepFor(removeId: Int): Int? =
        if (removeId != keepId) keepId else copies.firstOrNull { it.relationId != removeId }?.relationId
}

/** Finds the batches a student is currently enrolled in twice (the soft duplicate-enrolment hint). */
object DuplicateEnrolmentRules {

    /** Current enrolments (no end date, or one after today) grouped by batch, two or more a batch; kept-both batches left out. */
    private fun duplicated(batches: List<BatchDetails>, today: LocalDate): Map<Int, List<BatchDetails>> =
        batches.filter { it.endDate == null || it.endDate > today }
            .groupBy { it.batchId }
            .filterValues { copies -> copies.size > 1 && copies.none { it.duplicateOk } }

    /** The relation ids of every duplicated copy, sorted, for loading their attendance days. */
    fun relationIds(batches: List<BatchDetails>, today: LocalDate): List<Int> =
        duplicated(batches, today).values.flatten().map { it.batchStudentRelationId }.sorted()

    /** One group per duplicated batch, its copies oldest first; [attendanceDays] maps relation id to days attended. */
    fun groups(batches: List<BatchDetails>, attendanceDays: Map<Int, Int>, today: LocalDate): List<DuplicateGroup> =
        duplicated(batches, today).map { (batchId, copies) ->
            DuplicateGroup(
                batchId = batchId,
                batchName = copies.first().batchName,
                copies = copies.sortedBy { it.joinDate }.map { b ->
                    DuplicateCopy(
                        relationId = b.batchStudentRelationId,
                        joinDate = b.joinDate,
                        feeNames = b.feeDetails.map { it.feeCategoryName },
                        feeCategoryIds = b.feeDetails.map { it.feeCategoryId }.toSet(),
                        paid = b.totalCollected,
                        due = b.payableTotal,
                        attendanceDays = attendanceDays[b.batchStudentRelationId] ?: 0,
                    )
                },
            )
        }
}
