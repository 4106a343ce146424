/*
 * Adapts an ExamFormInterActor to a one-argument function that forwards its text to setMaxMarks.
 */
package ui.exam

internal class SetMaxMarksReference(
  private val receiver: ExamFormInterActor,
) : Function1<String, Unit> {
  override operator fun invoke(text: String) {
    receiver.setMaxMarks(text = text)
  }
}
