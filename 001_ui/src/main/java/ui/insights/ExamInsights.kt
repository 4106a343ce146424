package ui.insights

import kotlin.Pair

/** Exam & academics insights. */
internal data class ExamInsights(
    val resultsCount: Int,
    val batchAverages: List<PercentPoint>,
    val toppers: List<NamedValue>,
    val improved: List<StudentTrend>,
    val slipping: List<StudentTrend>,
    val subjects: List<PercentPoint>,
    val attendanceEffect: Pair<Double, Double>?,
)
