/*
 * Adapts an ExamFormInterActor to a one-argument function that forwards its text to setTopic.
 */
package ui.exam

internal class SetTopicReference(
  private val receiver: ExamFormInterActor,
) : Function1<String, Unit> {
  override operator fun invoke(text: String) {
    receiver.setTopic(text = text)
  }
}
