/*
 * Pairs a student id with a batch name and an optional section name.
 */
package data.domain.useCaseModel

data class StudentBatchName(
    val studentId: Int,
    val batchName: String,
    val sectionName: String? = null
)
