/*
 * Adapts an ExamFormInterActor to a one-argument function that forwards its text to setDate.
 */
package ui.exam

internal class SetDateReference(
  private val receiver: ExamFormInterActor,
) : Function1<String, Unit> {
  override operator fun invoke(text: String) {
    receiver.setDate(text = text)
  }
}
