/*
 * Holds a plain id, batch and name triple that carries no Room annotations.
 */
package data.localDb.entity

data class LessonPlanPick(
    val id: Int,
    val batchId: Int,
    val name: String
)
