/*
 * Sorts feed items so pinned, unexpired notices precede the rest, reading pin state from the UI
 * state's notice details.
 */
package ui.announcement

import data.domain.useCaseModel.AnnouncementFeedItem
import ui.notices.common.isExpired

class AnnouncementListComparator<T>(private val uiState: AnnouncementListUiState) : Comparator<T> {
    fun isPinned(item: AnnouncementFeedItem?): Boolean {
        if (item is AnnouncementFeedItem.AnnouncementFeed) {
            val dto = uiState.noticeDetails[item.announcement.announcementId]
            return dto != null && dto.isPinned && !isExpired(dto)
        }
        return false
    }

    // Descending order: pinned, unexpired notices come first
    override fun compare(o1: T, o2: T): Int {
        // Operands are swapped: o1 pinned, o2 not gives compareValues(false, true), negative, so
        // o1 goes first.
        val toComp1 = isPinned(o2 as AnnouncementFeedItem)
        val toComp2 = isPinned(o1 as AnnouncementFeedItem)
        return compareValues(toComp1, toComp2)
    }
}
