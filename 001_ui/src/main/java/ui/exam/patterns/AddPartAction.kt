/*
 * Exposes the actor's addPart as a no-argument function for use as a callback.
 */
package ui.exam.patterns

internal class AddPartAction(
    private val actor: MarksPatternsInterActor,
) : () -> Unit {
    override fun invoke() {
        actor.addPart()
    }
}
