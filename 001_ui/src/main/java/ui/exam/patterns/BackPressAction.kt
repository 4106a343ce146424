/*
 * Turns a back press into a call to the actor's backPress, as a plain function.
 */
package ui.exam.patterns

internal class BackPressAction(
    private val actor: MarksPatternsInterActor,
): () -> Unit {
    override fun invoke() {
        actor.backPress()
    }
}
