/*
 * Exposes the interactor's stopPicking as a no-argument function value.
 */
package ui.student

/** Delegates to [StudentsInterActor.stopPicking]. */
internal class StopPickingAction(
    private val receiver: StudentsInterActor,
) : () -> Unit {
    override fun invoke() = receiver.stopPicking()
}
