/*
 * Holds one student as an immutable homework choice; the roll number and section can be null.
 */
package data.domain.useCaseModel

data class HomeworkStudentOption(
    val batchStudentRelationId: Int,
    val studentId: Int,
    val name: String,
    val rollNumber: Int?,
    val sectionId: Int?
)
