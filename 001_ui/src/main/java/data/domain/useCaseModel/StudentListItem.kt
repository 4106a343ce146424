package data.domain.useCaseModel

/**
 * Data class to represent a student in the student list.
 */
data class StudentListItem(
    val studentId: Int,
    val name: String,
    val pic: String?,
    val rollNumber: String?,
    val status: Int
)
