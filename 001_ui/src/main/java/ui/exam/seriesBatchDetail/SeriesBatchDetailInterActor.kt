package ui.exam.seriesBatchDetail

import utils.BaseInterActor

/**
 * The four result card methods default to doing nothing, so implementers must supply only exam
 * navigation and admit card generation.
 */
interface SeriesBatchDetailInterActor : BaseInterActor {

  /** Navigate to exam view for a specific exam */
  fun navigateToExamView(examContainerId: Int)

  /** Generate admit cards */
  fun generateAdmitCards()

  /** Show/hide result card menu */
  fun showResultCardMenu(show: Boolean) {}

  /** Generate result cards, as one PDF when [onePdf] is true */
  fun makeResultCards(onePdf: Boolean) {}

  /** Open result card settings */
  fun openResultCardSettings() {}

  /** Send results to parents */
  fun sendToParents() {}
}
