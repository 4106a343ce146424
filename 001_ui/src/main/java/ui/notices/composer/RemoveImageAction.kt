/*
 * Wraps the actor's removeImage call as a no-argument function value.
 */
package ui.notices.composer

private class RemoveImageAction(private val actor: NoticeComposerInterActor) : () -> Unit {
    override fun invoke() = actor.removeImage()
}
