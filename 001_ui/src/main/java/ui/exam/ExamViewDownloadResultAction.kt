/*
 * Wraps MarksInterActor.downloadResult as a no-argument () -> Unit callback.
 */
package ui.exam

internal class ExamViewDownloadResultAction(
    private val receiver: MarksInterActor,
) : Function0<Unit> {
    override operator fun invoke() {
        receiver.downloadResult()
    }
}
