/*
 * Adapts an ExamFormInterActor to a no-argument function whose call runs save.
 */
package ui.exam

internal class SaveReference(
  private val receiver: ExamFormInterActor,
) : Function0<Unit> {
  override operator fun invoke() {
    receiver.save()
  }
}
