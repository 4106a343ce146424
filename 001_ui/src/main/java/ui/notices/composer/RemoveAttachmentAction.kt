/*
 * Wraps the actor's removeAttachment call as a no-argument function value.
 */
package ui.notices.composer

private class RemoveAttachmentAction(private val actor: NoticeComposerInterActor) : () -> Unit {
    override fun invoke() = actor.removeAttachment()
}
