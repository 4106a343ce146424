package ui.chat.chatDetail

import data.network.dto.ChatPollDto

// Poll-specific callbacks — vote and show voters.
class PollHooks(
    val poll: ChatPollDto,
    val canSeeVoters: Boolean,
    val onVote: (Int) -> Unit,
    val onShowVoters: () -> Unit,
)
