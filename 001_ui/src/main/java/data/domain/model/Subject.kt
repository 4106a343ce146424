/*
 * Immutable data class holding a subject's three ids, its name and its lastModified value.
 */
package data.domain.model

data class Subject(
    val subjectId: Int,
    val adminId: Int,
    val batchId: Int,
    val name: String,
    val lastModified: Long
)
