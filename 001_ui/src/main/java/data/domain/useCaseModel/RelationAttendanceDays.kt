/*
 * Pairs a batch-student relation id with a count of days.
 */
package data.domain.useCaseModel

data class RelationAttendanceDays(
    val batchStudentRelationId: Int,
    val days: Int
)
