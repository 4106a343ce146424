/*
 * Forwards each Boolean it receives, unchanged, to the actor's togglePinned.
 */
package ui.notices.composer

private class TogglePinnedAction(private val actor: NoticeComposerInterActor) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = actor.togglePinned(value)
}
