package data.domain.model

import kotlinx.serialization.Serializable

/**
 * Property names serve as serialized keys, so renaming one changes the format.
 */
@Serializable
data class GradeBand(
    /** Minimum percentage for this label. */
    val minPercent: Double,
    val label: String
)
