/*
 * Wraps the actor's addPaper call as a no-argument function value.
 */
package ui.notices.composer

private class AddPaperAction(private val actor: NoticeComposerInterActor) : () -> Unit {
    override fun invoke() = actor.addPaper()
}
