/*
 * Forwards each Boolean it receives, unchanged, to the actor's toggleSchedule.
 */
package ui.notices.composer

private class ToggleScheduleAction(private val actor: NoticeComposerInterActor) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = actor.toggleSchedule(value)
}
