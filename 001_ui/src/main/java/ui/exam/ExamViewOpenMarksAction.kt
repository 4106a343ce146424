/*
 * Wraps MarksInterActor.openMarks as a no-argument () -> Unit callback.
 */
package ui.exam

internal class ExamViewOpenMarksAction(
    private val receiver: MarksInterActor,
) : Function0<Unit> {
    override operator fun invoke() {
        receiver.openMarks()
    }
}
