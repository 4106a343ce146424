/*
 * Pairs a batch-student relation id with an owed amount, held as a Double.
 */
package ui.search

data class StudentOwes(
    val batchStudentRelationId: Int,
    val amount: Double,
)
