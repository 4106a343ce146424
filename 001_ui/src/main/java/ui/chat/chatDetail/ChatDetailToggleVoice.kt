/*
 * Forwards a voice message id and its URL to the tools actor's toggle.
 */
package ui.chat.chatDetail

import ui.chatTools.detail.ChatToolsInterActor

internal class ChatDetailToggleVoice(
    private val actor: ChatToolsInterActor,
) : (Long, String) -> Unit {

    override fun invoke(id: Long, url: String) {
        actor.toggleVoice(id, url)
    }
}
