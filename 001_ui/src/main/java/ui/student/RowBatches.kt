package ui.student

/** A row's batch names, how many more there are, and whether the student has left. */
data class RowBatches(val names: List<String>, val more: Int, val left: Boolean)
