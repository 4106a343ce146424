package data.localDb.dao

/** A student with the appearance fields the avatar needs. */
data class InsightStudentRow(
    val studentId: Int,
    val name: String,
    val status: Int,
    val gender: Int
)
