/*
 * Forwards each Boolean it receives, unchanged, to the actor's toggleRequireAck.
 */
package ui.notices.composer

private class ToggleRequireAckAction(private val actor: NoticeComposerInterActor) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = actor.toggleRequireAck(value)
}
