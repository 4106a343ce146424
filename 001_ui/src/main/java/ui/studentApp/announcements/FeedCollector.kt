/*
 * Receives each built feed, stores it in the view model's UI state, clears the local-loading flag,
 * then reports the feed as seen.
 */
package ui.studentApp.announcements

import data.domain.useCaseModel.AnnouncementFeedItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class FeedCollector(
    private val viewModel: StudentAnnouncementsViewModel,
) : FlowCollector<List<AnnouncementFeedItem>> {
    override suspend fun emit(feed: List<AnnouncementFeedItem>) {
        viewModel._uiState.update { it.copy(feed = feed, isLoadingFromLocal = false) }
        viewModel.reportSeen(feed)
    }
}
