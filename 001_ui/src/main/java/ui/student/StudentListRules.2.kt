package ui.student

import data.domain.model.FieldType
import data.domain.useCaseModel.BatchListItem
import data.localDb.enumPackage.ActiveCloseStatus

import kotlinx.datetime.LocalDate
import kotlinx.datetime.number
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

import ui.student.model.StudentBatchGroup
import ui.student.model.groupByBatch
import ui.student.repository.model.AssignedBatchStudentSearchItem
import ui.student.repository.model.StudentSearchItem

import utils.newLocalDate

/**
 * Pure filtering, sorting and grouping rules for the student list. Grouping delegates to
 * [groupByBatch]. Whether a batch assignment is current is derived from its join and end dates
 * against today.
 */
object StudentListRules {

    /** A student counts as on the app if they have been seen or are in the connected set. */
    fun onApp(s: StudentSearchItem, connected: Set<Int>): Boolean =
        (s.lastSeen ?: 0L) > 0L || s.studentId in connected

    /**
     * Duplicate student ids keep only their first row; every filter must pass for a row to stay.
     */
    fun apply(
        students: List<StudentSearchItem>,
        f: StudentFilter,
        owes: Map<Int, Double>,
        sort: StudentSort = StudentSort.Name,
        today: LocalDate = newLocalDate(),
        connected: Set<Int> = emptySet(),
        fieldTypes: Map<String, FieldType> = emptyMap(),
    ): List<StudentSearchItem> {
        val q = f.query.trim()
        // "98-76 54" gives "987654" for matching phone and roll numbers.
        val qDigits = q.filter { it.isDigit() }
        return students
            .distinctBy { it.studentId }
            .filter { s ->
                val statusOk = when (f.show) {
                    StudentShow.Active -> s.status == ActiveCloseStatus.Active
                    StudentShow.Left -> s.status != ActiveCloseStatus.Active
                    StudentShow.All -> true
                }
                val batchOk = f.batchIds.isEmpty() || s.assignedBatchStudentSearchItem.any { b ->
                    b.batchId in f.batchIds && when (f.stint) {
                        // Both the join and end dates are checked here, as in [isCurrent].
                        // A null end date counts as current once the join date has passed.
                        BatchStint.Current -> isCurrent(b, today)
                        BatchStint.Finished -> b.endDate != null && today >= b.endDate!!
                    }
                }
                val unassignedOk = !f.onlyUnassigned || s.assignedBatchStudentSearchItem.isEmpty()
                // A student missing from owes is treated as owing 0 and is dropped.
                val owesOk = !f.onlyOwing || (owes[s.studentId] ?: 0.0) > 0.0
                val appOk = !f.onlyNoApp || !onApp(s, connected)
                // A date of birth without a numeric second part gives null and never matches.
                val birthdayOk = !f.onlyBirthdayMonth || birthMonth(s.dob) == today.month.number
                val twiceOk = !f.onlyTwice || twiceIn(s, today).isNotEmpty()
                // Three or more digits match either phone number; an all-digit query also matches
                // the roll number exactly.
                val digitsOk = qDigits.length < 3 ||
                    (qDigits !in s.mobileT && qDigits !in s.mobileW)
                // False only for an all-digit query equal to the roll number's text; roll 42
                // matches "42" but not "042".
                val lastOk = qDigits.isEmpty() || qDigits != q || s.rollNumber.toString() != qDigits
                val queryOk = q.isEmpty() || s.name.contains(q, true) ||
                    (s.fatherName?.contains(q, true) == true) ||
                    (s.motherName?.contains(q, true) == true) ||
                    !digitsOk || !lastOk
                // Custom-field filters: within one field any picked option matches; across fields
                // all must match.
                val fieldsOk = f.fields.all { (key, picked) ->
                    picked.isEmpty() ||
                        fieldMatches(s.customFields[key], fieldTypes[key] ?: FieldType.TEXT, picked)
                }
                statusOk && batchOk && unassignedOk && owesOk && appOk && birthdayOk && twiceOk &&
                    fieldsOk && queryOk
            }
            .sortedWith(
                when (sort) {
                    StudentSort.Name -> compareBy { it.name.lowercase() }
                    // Rolls of zero or less sort last, then by roll, then by name.
                    StudentSort.Roll -> compareBy({ it.rollNumber <= 0 }, { it.rollNumber }, { it.name.lowercase() })
                },
            )
    }

    /** True when the student's value for a field matches ANY of the picked options. */
    fun fieldMatches(value: JsonElement?, type: FieldType, picked: Set<String>): Boolean {
        // Blank strings are dropped, so a blank value counts as empty.
        val values = when (value) {
            null, is JsonNull -> emptyList()
            is JsonArray -> value.mapNotNull { (it as? JsonPrimitive)?.content?.takeIf(String::isNotBlank) }
            is JsonPrimitive -> listOfNotNull(value.content.takeIf(String::isNotBlank))
            else -> listOf(value.toString())
        }
        return picked.any { p ->
            when {
                // The "__filled" and "__empty" options are checked before the field type, so they
                // work for every type.
                p == "__filled" -> values.isNotEmpty()
                p == "__empty" -> values.isEmpty()
                // A picked "true" matches a first value of "true" or "1"; any other picked option
                // matches every other value, empty included.
                type == FieldType.BOOLEAN -> (p == "true") == (values.firstOrNull() == "true" || values.firstOrNull() == "1")
                else -> values.any { it == p }
            }
        }
    }

    /** Groups rows by batch via the shared [groupByBatch]. */
    fun groups(
        rows: List<StudentSearchItem>,
        batches: List<BatchListItem>,
        today: LocalDate = newLocalDate(),
    ): List<StudentBatchGroup> = rows.groupByBatch(batches, today)

    /** Active students with no batch assignment at all. */
    fun unassignedCount(students: List<StudentSearchItem>): Int =
        students.distinctBy { it.studentId }
            .count { it.status == ActiveCloseStatus.Active && it.assignedBatchStudentSearchItem.isEmpty() }

    /**
     * Batch names are deduplicated, so a repeated assignment shows once.
     */
    fun currentBatches(s: StudentSearchItem, today: LocalDate = newLocalDate()): List<String> =
        s.assignedBatchStudentSearchItem.filter { isCurrent(it, today) }.map { it.batchName }.distinct()

    /** Names of batches this student is currently assigned to more than once. */
    fun twiceIn(s: StudentSearchItem, today: LocalDate = newLocalDate()): List<String> =
        s.assignedBatchStudentSearchItem.filter { isCurrent(it, today) }
            .groupBy { it.batchId }
            .filterValues { it.size > 1 }
            .values.map { it.first().batchName }

    /** Active students with at least one duplicated current batch assignment. */
    fun twiceCount(students: List<StudentSearchItem>, today: LocalDate = newLocalDate()): Int =
        students.distinctBy { it.studentId }
            .count { it.status == ActiveCloseStatus.Active && twiceIn(it, today).isNotEmpty() }

    /**
     * The batch names a row shows: the current batches, or, when there are none, the finished
     * ones, latest end date first. More than three names are cut to two plus a remaining count.
     */
    fun rowBatches(s: StudentSearchItem, today: LocalDate = newLocalDate()): RowBatches {
        val current = currentBatches(s, today)
        // With no current batch, fall back to assignments whose end date is today or earlier.
        val names = current.ifEmpty {
            s.assignedBatchStudentSearchItem
                .filter { it.endDate != null && it.endDate!! <= today }
                .sortedByDescending { it.endDate }
                .map { it.batchName }
                .distinct()
        }
        // Five names show two with 3 remaining; three names show all three with 0 remaining.
        val shown = if (names.size > 3) names.take(2) else names
        // The last flag is true only when the names come from finished batches.
        return RowBatches(shown, names.size - shown.size, current.isEmpty() && names.isNotEmpty())
    }

    /**
     * The join date counts as current and the end date does not, so an assignment ending today is
     * no longer current.
     */
    private fun isCurrent(b: AssignedBatchStudentSearchItem, today: LocalDate): Boolean =
        b.joinDate <= today && (b.endDate == null || b.endDate!! > today)

    // The month is the second '/'-separated part of the date of birth.
    private fun birthMonth(dob: String): Int? = dob.split('/').getOrNull(1)?.toIntOrNull()
}
