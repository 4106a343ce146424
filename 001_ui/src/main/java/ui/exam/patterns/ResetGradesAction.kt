/*
 * Forwards each invocation to the actor's resetGrades, taking nothing and returning nothing.
 */
package ui.exam.patterns

internal class ResetGradesAction(
    private val actor: MarksPatternsInterActor,
) : () -> Unit {
    override fun invoke() {
        actor.resetGrades()
    }
}
