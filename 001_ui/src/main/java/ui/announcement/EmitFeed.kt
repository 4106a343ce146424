/*
 * Forwards to a collector a stream of feed lists built from announcements and polls, rebuilt
 * whenever those polls' options or votes change.
 */
package ui.announcement

import data.domain.useCaseModel.AnnouncementFeedItem
import data.localDb.entity.AnnouncementEntity
import data.localDb.entity.PollEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

private suspend fun AnnouncementListViewModel.emitFeed(
    collector: FlowCollector<List<AnnouncementFeedItem>>,
    pair: Pair<List<AnnouncementEntity>, List<PollEntity>>,
) {
    val (announcements, polls) = pair
    // Polls with a null id add no id to the option and vote queries.
    val pollIds = polls.mapNotNull { it.pollId }
    val flow =
        if (pollIds.isEmpty()) {
            // With no ids, emits a single feed with empty option and vote lists.
            flowOf(buildFeed(announcements, polls, emptyList(), emptyList()))
        } else {
            combine(
                databaseDao.collectPollOptionsForPolls(pollIds),
                databaseDao.collectPollVotesForPolls(pollIds),
            ) { opts, votes ->
                buildFeed(announcements, polls, opts, votes)
            }
        }
    collector.emitAll(flow)
}
