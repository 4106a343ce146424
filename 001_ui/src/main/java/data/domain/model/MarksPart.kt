package data.domain.model

import kotlinx.serialization.Serializable

/**
 * A named component of an exam's marks with its maximum marks.
 */
@Serializable
data class MarksPart(val name: String, val maxMarks: Double)
