/*
 * Declares the actions an exam form sends: picking a batch, subject, series or pattern, editing
 * each text field, editing an indexed list of parts, and saving.
 */
package ui.exam

import utils.BaseInterActor

interface ExamFormInterActor : BaseInterActor {
  fun selectBatch(batchId: Int)

  fun selectSubject(subjectId: Int?)

  fun selectSeries(seriesId: Int?)

  fun setTopic(text: String)

  fun setDate(text: String)

  fun setTime(text: String)

  fun setDuration(text: String)

  fun setMaxMarks(text: String)

  fun setPassingMarks(text: String)

  /**
   * The pattern and part methods do nothing unless an implementer overrides them.
   */
  fun selectPattern(id: String?) {
    // Default no-op.
  }

  fun openPatterns() {
    // Default no-op.
  }

  fun addPart() {
    // Default no-op.
  }

  fun setPartName(index: Int, text: String) {
    // Default no-op.
  }

  fun setPartMax(index: Int, text: String) {
    // Default no-op.
  }

  fun removePart(index: Int) {
    // Default no-op.
  }

  fun save()
}
