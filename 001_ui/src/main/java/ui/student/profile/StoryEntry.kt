/*
 * Holds first and last index values with paid and discount amounts, a short flag, and extra
 * defaulting to zero.
 */
package ui.student.profile

data class StoryEntry(
    val first: Int,
    val last: Int,
    val paid: Double,
    val discount: Double,
    val short: Boolean,
    val extra: Double = 0.0
)
