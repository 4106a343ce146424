/*
 * Forwards a JobKind to the interactor's openScreen as a single-argument callback.
 */
package ui.assistant

import ui.home.model.JobKind

internal class AssistantOpenScreen(private val receiver: AssistantInterActor) : (JobKind) -> Unit {
    override fun invoke(kind: JobKind) {
        receiver.openScreen(kind)
    }
}
