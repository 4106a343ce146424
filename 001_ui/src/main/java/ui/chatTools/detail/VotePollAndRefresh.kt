package ui.chatTools.detail

import data.network.dto.ChatPollDto

/** Submits the vote for [poll] and collects the repository's responses. */
internal suspend fun ChatToolsViewModel.votePollAndRefresh(poll: ChatPollDto, next: List<Int>) {
    // Collect suspends until the flow completes, and every emission is applied against the same
    // poll.
    toolsRepository.votePoll(poll.pollId, next).collect(PollVoteCollector(this, poll))
}
