package ui.announcement

import data.domain.useCaseModel.AnnouncementFeedItem

// Orders feed items by descending sort key.
class AnnouncementFeedItemComparator : Comparator<AnnouncementFeedItem> {
    /**
     * Swapping b and a reverses natural ordering, so larger keys come first.
     */
    override fun compare(a: AnnouncementFeedItem, b: AnnouncementFeedItem): Int =
        compareValues(b.sortKey, a.sortKey)
}
