/*
 * Wraps the actor's closeEditor so callers can invoke it as a function.
 */
package ui.exam.patterns

internal class CloseEditorAction(
    private val actor: MarksPatternsInterActor,
) : () -> Unit {
    override fun invoke() {
        actor.closeEditor()
    }
}
