/*
 * Holds the immutable state of the student announcements screen: its feed, poll voting progress,
 * image viewer, smart notice data and amount due.
 */
package ui.studentApp.announcements

import data.domain.useCaseModel.AnnouncementFeedItem
import data.network.dto.NoticeDetailDto
import data.network.dto.NoticeMyResponseDto

/**
 * The defaults give the initial state: loading, with empty collections, no student id, smart
 * notices off and no payable amount.
 */
data class StudentAnnouncementsUiState(
    val feedItems: List<AnnouncementFeedItem> = emptyList(),
    val isLoading: Boolean = true,
    val studentId: Int? = null,
    val pendingSelections: Map<Int, Int> = emptyMap(),
    val submittingPollIds: Set<Int> = emptySet(),
    val pollVoteErrors: Map<Int, String> = emptyMap(),
    val viewerImageUrl: String? = null,

    val smartNoticesEnabled: Boolean = false,
    val noticeDetails: Map<Int, NoticeDetailDto> = emptyMap(),
    val myResponses: Map<Int, NoticeMyResponseDto> = emptyMap(),
    val respondingIds: Set<Int> = emptySet(),

    val payableDue: Double? = null
)
