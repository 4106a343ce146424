/*
 * Wraps the actor's send call as a no-argument function value.
 */
package ui.notices.composer

private class SendAction(private val actor: NoticeComposerInterActor) : () -> Unit {
    override fun invoke() = actor.send()
}
