/*
 * Holds a student's ids, status, name and batch name; only pic and phone are nullable.
 */
package data.localDb.dao

data class StudentStreakRow(
    val studentId: Int,
    val relationId: Int,
    val status: Int,
    val name: String,
    val pic: String?,
    val phone: String?,
    val batchName: String
)
