package ui.insights

/** One row of the dues breakdown. */
data class DueBucket(val label: String, val amount: Double, val students: Int)
