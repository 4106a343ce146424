package ui.insights

/** One row of the dues breakdown. */
internal data class DueBucket(val label: String, val amount: Double, val students: Int)
