package data.domain.useCaseModel

import kotlinx.datetime.LocalDate

/**
 * Full exam card item combining container metadata with student marks aggregates.
 */
data class ExamCardItem(
    val examContainerId : Int,
    val examTopic       : String,
    val batchId         : Int,
    val batchName       : String,
    val batchImage      : Int,
    val examDate        : LocalDate,
    val examMaxMarks    : Double,
    val passingMarks    : Double?,
    val examTime: String?,
    val examDuration: Int?,
    val examSeriesId: Int?,
    val seriesName: String?,
    val studentCount    : Int,
    val markedCount     : Int,
    val presentCount    : Int,
    val marksEnteredCount: Int,
    val avgMarks        : Double?,
    val passCount       : Int?
)
