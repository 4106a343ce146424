package ui.enrol

/** One batch offered as a From list. */
data class ManySource(val batchId: Int, val name: String, val count: Int)
