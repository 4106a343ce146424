package data.domain.model

/** One column: its name, an optional maximum, and whether it is a total. */
data class RcColumn(
    val name: String,
    val max: Double?,
    val isTotal: Boolean,
)
