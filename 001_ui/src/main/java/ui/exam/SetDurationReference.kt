/*
 * Adapts an ExamFormInterActor to a one-argument function that forwards its text to setDuration.
 */
package ui.exam

internal class SetDurationReference(
  private val receiver: ExamFormInterActor,
) : Function1<String, Unit> {
  override operator fun invoke(text: String) {
    receiver.setDuration(text = text)
  }
}
