/*
 * Sorts feed items so pinned announcements come first; unpinned and non-announcement items compare
 * equal.
 */
package ui.studentApp.announcements

import data.domain.useCaseModel.AnnouncementFeedItem
import data.network.dto.NoticeDetailDto

// Orders pinned announcements before unpinned ones.
class PinnedFirstComparator(
    private val details: Map<Int, NoticeDetailDto>
) : Comparator<AnnouncementFeedItem> {
    override fun compare(a: AnnouncementFeedItem, b: AnnouncementFeedItem): Int {
        // An item counts as unpinned when it has no details entry or its isPinned is false.
        fun AnnouncementFeedItem.isPinned() =
            this is AnnouncementFeedItem.AnnouncementFeed && details[this.announcement.announcementId]?.isPinned == true
        // Comparing b to a reverses Boolean order, so a pinned a against an unpinned b gives -1.
        return b.isPinned().compareTo(a.isPinned())
    }
}
