/*
 * Binds a poll at construction and asks the tools actor to show its voters; with a null actor,
 * invoking does nothing.
 */
package ui.chat.chatDetail

import data.network.dto.ChatPollDto

import ui.chatTools.detail.ChatToolsInterActor

internal class ChatDetailShowPollVoters(
    private val toolsActor: ChatToolsInterActor?,
    private val poll: ChatPollDto,
) : () -> Unit {

    override fun invoke() {
        toolsActor?.showPollVoters(poll)
    }
}
