/*
 * Adapts an ExamFormInterActor to a one-argument function that forwards its text to setTime.
 */
package ui.exam

internal class SetTimeReference(
  private val receiver: ExamFormInterActor,
) : Function1<String, Unit> {
  override operator fun invoke(text: String) {
    receiver.setTime(text = text)
  }
}
