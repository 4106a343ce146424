/*
 * Adapts an ExamFormInterActor to a function that forwards its text to setPassingMarks.
 */
package ui.exam

internal class SetPassingMarksReference(
  private val receiver: ExamFormInterActor,
) : Function1<String, Unit> {
  override operator fun invoke(text: String) {
    receiver.setPassingMarks(text = text)
  }
}
