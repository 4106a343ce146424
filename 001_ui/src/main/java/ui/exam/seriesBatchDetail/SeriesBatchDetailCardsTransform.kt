package ui.exam.seriesBatchDetail

import data.domain.useCaseModel.ExamCardItem

/**
 * Pass the exam cards through unchanged; [signal] carries no data.
 */
internal suspend fun transformCards(cards: List<ExamCardItem>, signal: Unit): List<ExamCardItem> {
  // The list comes back as is, with no copy or filtering.
  return cards
}
