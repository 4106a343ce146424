package ui.enrol

/** From which common list the picker pulls the students. */
data class ManyFilter(
    val noBatch: Boolean = false,
    val fromBatchId: Int? = null,
)
