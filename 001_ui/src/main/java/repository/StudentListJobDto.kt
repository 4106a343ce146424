/*
 * Carries a student-list job's status, timestamps and counts for kotlinx.serialization.
 */
package repository

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding tolerates absent fields.
 */
@Serializable
data class StudentListJobDto(
    val id: Int = 0,
    val status: String = "",
    val createdAt: Long = 0,
    val readyAt: Long? = null,
    val importedAt: Long? = null,
    val rows: Int = 0,
    val importedCount: Int? = null,
    val files: Int = 0,
    val message: String? = null,
    val deleteAt: Long = 0
)
