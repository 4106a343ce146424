/*
 * Adapts the actor's newPattern call into a no-argument callback function.
 */
package ui.exam.patterns

internal class NewPatternAction(
    private val actor: MarksPatternsInterActor,
) : () -> Unit {
    override fun invoke() {
        actor.newPattern()
    }
}
