/*
 * Immutable section within a batch, tied to an admin, with an optional class teacher.
 */
package data.domain.model

data class Section(
    val sectionId: Int,
    val adminId: Int,
    val batchId: Int,
    val name: String,
    val classTeacherId: Int?,
    val lastModified: Long
)
