package data.domain.model

/** One cell: its text and whether it is marked as failed. */
data class RcCell(
    val text: String,
    val failed: Boolean = false,
)
