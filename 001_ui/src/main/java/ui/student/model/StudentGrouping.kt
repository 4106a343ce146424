package ui.student.model

import data.domain.useCaseModel.BatchListItem
import kotlinx.datetime.LocalDate
import ui.student.repository.model.StudentSearchItem
import utils.newLocalDate

/**
 * Groups a student list into rendered sections:
 *  - Unassigned: students with no batch ever (shown before batches)
 *  - Batch: one section per batch, in [batchOrder]; a multi-assigned student appears in
 *    EVERY batch they're in
 *  - Past: students with batches but all ended
 */
fun List<StudentSearchItem>.groupByBatch(
    batchOrder: List<BatchListItem>,
    today: LocalDate = newLocalDate(),
): List<StudentBatchGroup> {
    if (isEmpty()) return emptyList()

    val unassigned = mutableListOf<StudentSearchItem>()
    val past = mutableListOf<StudentSearchItem>()
    // batchId → (batchName, students)
    val byBatch = LinkedHashMap<Int, Pair<String, MutableList<StudentSearchItem>>>()
    // studentId → multi-assigned count, per batch
    val multiAssignedByBatch = LinkedHashMap<Int, LinkedHashMap<Int, Int>>()

    forEach { student ->
        val assignedBatches = student.assignedBatchStudentSearchItem
        // Active = exclude ended memberships (endDate < today). Ongoing = no end date or today or later.
        val running = assignedBatches.filter { it.endDate == null || it.endDate >= today }

        when {
            assignedBatches.isEmpty() -> unassigned.add(student)
            // A student with memberships but none running goes to Past, never into a batch
            // section.
            running.isEmpty() -> past.add(student)
            else -> {
                // distinctBy adds the student only once to each batch section, however many
                // memberships point to it. Their number is the number of batches the student is
                // in, and more than one is recorded below as a multi-assignment in each.
                val batches = running.distinctBy { it.batchId }
                batches.forEach { a ->
                    byBatch.getOrPut(a.batchId) { a.batchName to mutableListOf() }
                        .second.add(student)
                    if (batches.size > 1) {
                        multiAssignedByBatch.getOrPut(a.batchId) { LinkedHashMap() }[student.studentId] = batches.size
                    }
                }
            }
        }
    }

    // A batchId repeated in batchOrder keeps its last index, since associate overwrites earlier
    // pairs.
    val batchIndex = batchOrder.withIndex().associate { (i, b) -> b.batchId to i }

    val batchGroups = byBatch.entries
        .sortedWith(
            compareBy<Map.Entry<Int, Pair<String, MutableList<StudentSearchItem>>>> {
                // Batches absent from batchOrder sort after every listed one, then by
                // case-insensitive name.
                batchIndex[it.key] ?: Int.MAX_VALUE
            }.thenBy { it.value.first.lowercase() }
        )
        .map { (batchId, pair) ->
            StudentBatchGroup(
                kind = StudentGroupKind.Batch,
                batchId = batchId,
                title = pair.first,
                students = pair.second,
                multiAssigned = multiAssignedByBatch[batchId] ?: emptyMap(),
            )
        }

    return buildList {
        if (unassigned.isNotEmpty()) {
            add(StudentBatchGroup(StudentGroupKind.Unassigned, null, "", unassigned))
        }
        addAll(batchGroups)
        if (past.isNotEmpty()) {
            add(StudentBatchGroup(StudentGroupKind.Past, null, "", past))
        }
    }
}
