/*
 * Forwards each Boolean it receives, unchanged, to the actor's toggleNotifyAgain.
 */
package ui.notices.composer

private class ToggleNotifyAgainAction(private val actor: NoticeComposerInterActor) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = actor.toggleNotifyAgain(value)
}
