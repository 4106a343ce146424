/*
 * Wraps the actor's savePattern so callers can invoke it as a function.
 */
package ui.exam.patterns

internal class SavePatternAction(
    private val actor: MarksPatternsInterActor,
) : () -> Unit {
    override fun invoke() {
        actor.savePattern()
    }
}
