/*
 * Stores each emitted feed list in the view model's state and clears the loading flag on every
 * emission.
 */
package ui.announcement

import data.domain.useCaseModel.AnnouncementFeedItem
import kotlinx.coroutines.flow.FlowCollector

internal class FeedListCollector(
    private val viewModel: AnnouncementListViewModel,
) : FlowCollector<List<AnnouncementFeedItem>> {

    override suspend fun emit(value: List<AnnouncementFeedItem>) {
        viewModel.updateState { it.copy(feedList = value, isLoading = false) }
    }
}
