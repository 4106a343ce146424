/*
 * Immutable note on a student; the author staff id and name may be null.
 */
package data.domain.useCaseModel

data class StudentNoteItem(
    val studentNoteId: Int,
    val studentId: Int,
    val note: String,
    val noteDate: Long,
    val createdByStaffId: Int?,
    val authorName: String?,
    val createdAt: Long,
    val lastModified: Long
)
