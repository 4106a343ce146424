/*
 * Holds one batch's exam progress within a series: exam counts, optional average marks, and the
 * optional next exam.
 */
package ui.exam.examList.model

import kotlinx.datetime.LocalDate

data class SeriesBatchRowData(
    val seriesId: Int,
    val seriesName: String,
    val batchId: Int,
    val batchName: String,
    val totalExams: Int,
    val doneExams: Int,
    val avgMarks: Double?,
    val maxMarks: Double,
    val nextExamTopic: String?,
    val nextExamDate: LocalDate?,
)
