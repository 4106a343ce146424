/*
 * Holds one subject's report-card row: per-term cells, totals, score out of 100, grade and fail
 * flag.
 */
package data.domain.model

data class RcSubjectLine(
    val name: String,
    val counted: Boolean,
    val terms: List<List<RcCell>>,
    val obtained: Double?,
    val max: Double,
    val outOf100: Double?,
    val grade: String?,
    val failed: Boolean
)
