/*
 * Orders feed items by sortKey from largest to smallest by passing b before a to compareValues.
 */
package ui.studentApp.announcements

import data.domain.useCaseModel.AnnouncementFeedItem
import kotlin.comparisons.compareValues

private class SortKeyDescendingComparator : Comparator<AnnouncementFeedItem> {
    override fun compare(a: AnnouncementFeedItem, b: AnnouncementFeedItem): Int =
        compareValues(b.sortKey, a.sortKey)
}
