package data.domain.model

/**
 * One batch's layout: its terms and the `excludedShown` marker strings.
 */
data class RcBatchLayout(
    val batchName: String,
    val terms: List<RcTerm>,
    val excludedShown: List<String>,
    val grades: Boolean = true,
)
