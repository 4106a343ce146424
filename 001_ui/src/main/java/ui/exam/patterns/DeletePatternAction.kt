/*
 * Forwards each invocation to the actor's deletePattern, with no arguments and no result.
 */
package ui.exam.patterns

internal class DeletePatternAction(
    private val actor: MarksPatternsInterActor,
) : () -> Unit {
    override fun invoke() {
        actor.deletePattern()
    }
}
