/*
 * Adapts a one-string callback by passing the received name straight to the actor's setName.
 */
package ui.exam.patterns

internal class SetPatternNameAction(
    private val actor: MarksPatternsInterActor,
): (String) -> Unit {
    override fun invoke(name: String) {
        actor.setName(name)
    }
}
