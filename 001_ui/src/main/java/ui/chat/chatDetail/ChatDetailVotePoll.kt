/*
 * Binds a poll at construction; each call votes for the given option index through the tools
 * actor, doing nothing when it is null.
 */
package ui.chat.chatDetail

import data.network.dto.ChatPollDto

import ui.chatTools.detail.ChatToolsInterActor

internal class ChatDetailVotePoll(
    private val toolsActor: ChatToolsInterActor?,
    private val poll: ChatPollDto,
) : (Int) -> Unit {

    override fun invoke(optionIndex: Int) {
        toolsActor?.votePoll(poll, optionIndex)
    }
}
