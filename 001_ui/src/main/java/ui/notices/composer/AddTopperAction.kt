/*
 * Wraps the actor's addTopper call as a no-argument function value.
 */
package ui.notices.composer

private class AddTopperAction(private val actor: NoticeComposerInterActor) : () -> Unit {
    override fun invoke() = actor.addTopper()
}
