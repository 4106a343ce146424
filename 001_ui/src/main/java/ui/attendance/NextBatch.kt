package ui.attendance

/** A batch with its id, name and student count. */
data class NextBatch(val batchId: Int, val name: String, val students: Int)
