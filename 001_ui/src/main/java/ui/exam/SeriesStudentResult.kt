/*
 * Holds one student's row of series marks with total, maximum and rank.
 */
package ui.exam

import data.domain.useCaseModel.SeriesMarksRow

data class SeriesStudentResult(
    val first: SeriesMarksRow,
    val cells: List<String>,
    val total: Double?,
    val outOf: Double,
    val rank: Int?,
) {
    /**
     * Null when total is null or outOf is not positive; for example, 45 out of 60 gives 75.0.
     */
    val percent: Double? get() = total?.let { if (outOf > 0.0) 100.0 * it / outOf else null }
}
