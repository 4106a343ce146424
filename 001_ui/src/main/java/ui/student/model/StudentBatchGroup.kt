package ui.student.model

import ui.student.repository.model.StudentSearchItem

data class StudentBatchGroup(
    val kind: StudentGroupKind,
    val batchId: Int?,
    val title: String,
    val students: List<StudentSearchItem>,
    /** studentId → how many batches that student is in. Only populated for Batch groups. */
    val multiAssigned: Map<Int, Int> = emptyMap(),
) {
    /**
     * Null batchId becomes 0, and the kind prefix keeps Unassigned-0 and Past-0 distinct.
     */
    val key: String get() = "${kind.name}-${batchId ?: 0}"
}
