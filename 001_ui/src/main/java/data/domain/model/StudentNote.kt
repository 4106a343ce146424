/*
 * Holds one dated text note about a student, with an optional creating staff ID and timestamps.
 */
package data.domain.model

data class StudentNote(
    val studentNoteId: Int? = null,
    val studentId: Int,
    val note: String,
    val noteDate: Long,
    val createdByStaffId: Int? = null,
    val createdAt: Long = 0,
    val lastModified: Long = 0
)
