/*
 * Adapts the actor's addGrade call into a no-argument callback function.
 */
package ui.exam.patterns

internal class AddGradeAction(
    private val actor: MarksPatternsInterActor,
) : () -> Unit {
    override fun invoke() {
        actor.addGrade()
    }
}
