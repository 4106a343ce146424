/*
 * Serializable request payload naming an admin, institute, student, their batch ids and a table.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * The field lastModified is nullable, but it becomes 0 when the caller leaves it out.
 */
@Serializable
data class StudentTableRowCountRequest(
    val adminId: Int,
    val instituteCode: String,
    val studentId: Int,
    val studentBatchIds: List<Int>,
    val tableName: String,
    val lastModified: Long? = 0
)
