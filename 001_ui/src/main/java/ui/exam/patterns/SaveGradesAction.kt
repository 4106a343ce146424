/*
 * Exposes the actor's saveGrades as a no-argument function for use as a callback.
 */
package ui.exam.patterns

internal class SaveGradesAction(
    private val actor: MarksPatternsInterActor,
) : () -> Unit {
    override fun invoke() {
        actor.saveGrades()
    }
}
