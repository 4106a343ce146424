/*
 * Immutable screen state for one series and batch: exam cards, exam counts, marks, card progress
 * pairs, menu flags and results.
 */
package ui.exam.seriesBatchDetail

import data.domain.useCaseModel.ExamCardItem
import ui.exam.SeriesBatchResult

/**
 * Every field defaults to zero, empty, false or null, so an instance can be built with no
 * arguments.
 */
data class SeriesBatchDetailUiState(
  val seriesId: Int = 0,
  val batchId: Int = 0,
  val seriesName: String = "",
  val batchName: String = "",
  val examCards: List<ExamCardItem> = emptyList(),
  val totalExams: Int = 0,
  val doneExams: Int = 0,
  val avgMarks: Double? = null,
  val maxMarks: Double = 0.0,
  val admitCardsProgress: Pair<Int, Int>? = null,
  val resultCardOn: Boolean = false,
  val resultCardMenu: Boolean = false,
  val resultCardsProgress: Pair<Int, Int>? = null,
  val results: SeriesBatchResult? = null,
)
