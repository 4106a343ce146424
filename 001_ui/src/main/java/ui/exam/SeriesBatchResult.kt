package ui.exam

import data.domain.useCaseModel.SeriesMarksRow

/** Everything a batch in the series-results screen needs. */
data class SeriesBatchResult(
    val batchId: Int,
    val batchName: String,
    val containers: List<SeriesMarksRow>,
    val titles: List<String>,
    val students: List<SeriesStudentResult>,
    val toppers: List<SeriesStudentResult>,
)
