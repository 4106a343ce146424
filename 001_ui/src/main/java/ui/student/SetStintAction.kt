/*
 * Exposes setStint as a function value taking a BatchStint, forwarding it unchanged.
 */
package ui.student

/** Delegates to [StudentsInterActor.setStint]. */
internal class SetStintAction(
    private val receiver: StudentsInterActor,
) : (BatchStint) -> Unit {
    override fun invoke(stint: BatchStint) = receiver.setStint(stint)
}
