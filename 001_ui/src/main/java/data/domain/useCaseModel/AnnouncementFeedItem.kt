/*
 * Wraps announcements and polls in one sealed type so that a mixed feed can be ordered together.
 */
package data.domain.useCaseModel

import data.domain.model.Announcement

sealed interface AnnouncementFeedItem {
    /**
     * Each variant returns its wrapped item's createdAt.
     */
    val sortKey: Long
    data class AnnouncementFeed(val announcement: Announcement) : AnnouncementFeedItem
    {
        override val sortKey: Long
            get() = announcement.createdAt

    }
    data class PollFeed(val data: PollFeedData) : AnnouncementFeedItem
    {
        override val sortKey: Long
            get() = data.poll.createdAt
    }
}
