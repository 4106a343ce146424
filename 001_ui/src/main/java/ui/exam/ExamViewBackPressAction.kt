/*
 * Wraps MarksInterActor.backPress as a no-argument () -> Unit callback.
 */
package ui.exam

internal class ExamViewBackPressAction(
    private val receiver: MarksInterActor,
) : Function0<Unit> {
    override operator fun invoke() {
        receiver.backPress()
    }
}
