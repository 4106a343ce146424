/*
 * Groups a series' optional date range and totals with the batch rows listed under it.
 */
package ui.exam.examList.model

import kotlinx.datetime.LocalDate

data class SeriesCardData(
    val seriesId: Int,
    val seriesName: String,
    val startDate: LocalDate?,
    val endDate: LocalDate?,
    val totalBatches: Int,
    val totalExams: Int,
    val batches: List<SeriesBatchRowData>,
)
