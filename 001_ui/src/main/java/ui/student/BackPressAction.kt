/*
 * Exposes the interactor's backPress as a no-argument function value.
 */
package ui.student

/** Delegates to [StudentsInterActor.backPress]. */
internal class BackPressAction(
    private val receiver: StudentsInterActor,
) : () -> Unit {
    override fun invoke() = receiver.backPress()
}
