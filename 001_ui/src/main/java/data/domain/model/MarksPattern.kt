/*
 * Serializable pattern of parts whose total is computed, not stored.
 */
package data.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class MarksPattern(
    val id: String,
    val name: String,
    val parts: List<MarksPart>
) {
    /**
     * Recomputed on each access; an empty parts list gives 0.0.
     */
    val total: Double get() = parts.sumOf { it.maxMarks }
}
