/*
 * Each emitted card list is narrowed to the view model's series, and a summary is written to
 * _uiState. Marks rows are then fetched and written in a second, separate update, so observers can
 * see the summary before the results arrive.
 */
package ui.exam.seriesBatchDetail

import data.domain.useCaseModel.ExamCardItem
import data.domain.useCaseModel.ExamStatus
import data.domain.useCaseModel.examStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ui.exam.SeriesResults
import utils.newLocalDate

/**
   * FlowCollector that builds the series/batch summary from the exam cards and then
   * loads the batch's marks rows into the UI state.
   */
  internal class SeriesBatchDetailCollector(
          private val viewModel: SeriesBatchDetailViewModel) : FlowCollector<List<ExamCardItem>> {
    override suspend fun emit(list: List<ExamCardItem>) {
      // The exam status of each card is judged against today's date, and this decides which cards
      // count as completed.
      val today = newLocalDate()
      val seriesCards =
              list.filter { card ->
                      card.examSeriesId == viewModel.seriesId
                    }
      // Names come from the first matching card. If the series has no cards, the names are empty
      // strings and maxMarks is 0.0.
      val seriesName = seriesCards.firstOrNull()?.seriesName ?: ""
      val batchName = seriesCards.firstOrNull()?.batchName ?: ""
      val completedExams =
              seriesCards.filter { card -> card.examStatus(today) == ExamStatus.COMPLETED }
      // This averages only the non-null values, so averages of 80, null and 60 give (80+60)/2 =
      // 70. The all-null check is also true when no exams are completed, which avoids dividing by
      // zero.
      val avgMarks =
              if (completedExams.all { card -> card.avgMarks == null }) null
              else {
                val validMarks = completedExams.mapNotNull { card -> card.avgMarks }
                validMarks.sum() / validMarks.size
              }
      viewModel._uiState.update { state ->
        state.copy(
                seriesId = viewModel.seriesId,
                batchId = viewModel.batchId,
                seriesName = seriesName,
                batchName = batchName,
                examCards = seriesCards.sortedBy { card -> card.examDate },
                totalExams = seriesCards.size,
                doneExams = completedExams.size,
                avgMarks = avgMarks,
                maxMarks = seriesCards.firstOrNull()?.examMaxMarks ?: 0.0)
      }
      // Marks are fetched for the whole series and then narrowed to this batch. If no rows remain,
      // results become null.
      val selfRows =
              viewModel.examRepository
                      .getSeriesMarksRows(viewModel.seriesId)
                      .filter { row ->
                        row.batchId == viewModel.batchId
                      }
              .let { rows ->
                if (rows.isEmpty()) {
                  null
                } else SeriesResults.forBatch(rows)
              }
      // If the fetch above throws, the summary update has already been applied and results stay
      // unchanged.
      viewModel._uiState.update { state -> state.copy(results = selfRows) }
    }
  }
