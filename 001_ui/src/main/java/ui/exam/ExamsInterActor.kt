/*
 * Declares the handler for exam-list actions, such as opening an exam, creating exams or series,
 * picking a batch, and editing, exporting or deleting series. It also exposes sub-handlers for the
 * add-exam and add-series forms. The school-menu, patterns and result-card calls have empty
 * default bodies, so implementers may leave them out.
 */
package ui.exam

import ui.exam.examList.AddExamInterActor
import ui.exam.examList.AddExamSeriesInterActor

import utils.BaseInterActor

/** Callbacks the exams UI invokes. */
interface ExamsInterActor : BaseInterActor {
    fun openExam(examContainerId: Int)

    fun create()

    fun newExam()

    fun selectBatch(batchId: Int?)

    val addExamInterActor: AddExamInterActor

    val addSeriesInterActor: AddExamSeriesInterActor

    /** Dismisses the create chooser. */
    fun dismissCreateChoice()

    fun toggleSeries(seriesId: Int)

    fun openSeriesBatch(seriesId: Int, batchId: Int)

    fun editSeries(seriesId: Int?)

    fun exportSeries(seriesId: Int)

    fun askDeleteSeries(seriesId: Int?)

    fun deleteSeries()

    /** School menu popup visibility. */
    fun showSchoolMenu(show: Boolean) {}

    fun openPatterns() {}

    fun openResultCard() {}

    fun printResultCards() {}
}
