/*
 * Turns one announcements-and-polls pair into a feed stream and emits it into a collector,
 * rebuilding the feed through the view model's buildFeed whenever those polls' options or votes
 * change.
 */
package ui.studentApp.announcements

import data.domain.useCaseModel.AnnouncementFeedItem
import data.localDb.entity.AnnouncementEntity
import data.localDb.entity.PollEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

private class AnnouncementFeedTransform(
    private val viewModel: StudentAnnouncementsViewModel,
) {
    suspend operator fun invoke(
        collector: FlowCollector<List<AnnouncementFeedItem>>,
        pair: Pair<List<AnnouncementEntity>, List<PollEntity>>,
    ) {
        val (announcements, polls) = pair
        // Polls with a null pollId are left out of the option and vote queries but still reach
        // buildFeed in the full polls list.
        val pollIds = polls.mapNotNull { it.pollId }
        // Poll options and votes are only observed when there is at least one poll
        val inner: Flow<List<AnnouncementFeedItem>> = if (pollIds.isEmpty()) {
            flowOf(viewModel.buildFeed(announcements, polls, emptyList(), emptyList()))
        } else {
            combine(
                viewModel.databaseDao.collectPollOptionsForPolls(pollIds),
                viewModel.databaseDao.collectPollVotesForPolls(pollIds),
            ) { options, votes ->
                viewModel.buildFeed(announcements, polls, options, votes)
            }
        }
        // Suspends until inner ends: flowOf emits once and finishes, while combine runs as long as
        // both DAO flows do.
        collector.emitAll(inner)
    }
}
