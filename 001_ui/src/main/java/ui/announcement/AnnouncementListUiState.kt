/*
 * Holds, as one immutable value, what the announcement screen shows: the feed with its loading and
 * error status, the create or edit dialog with announcement and poll fields, image upload and
 * viewer, audience targeting, and delete confirmation.
 */
package ui.announcement

import data.domain.useCaseModel.AnnouncementFeedItem
import data.domain.useCaseModel.BatchListItem
import data.network.dto.NoticeDetailDto
import data.network.dto.NoticeStatsDto

/**
 * Every field has a default, so the no-argument instance is idle with all dialogs closed. The poll
 * form starts with two blank options. Field error texts use empty strings rather than null, while
 * the screen-level error uses null.
 */
data class AnnouncementListUiState(
    val feedItems: List<AnnouncementFeedItem> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val showCreateDialog: Boolean = false,
    val createDialogType: String = "announcement",
    // Non-null when editing an existing announcement
    val editingAnnouncementId: Int? = null,
    // Announcement create/edit fields
    val createDialogTitle: String = "",
    val createDialogMessage: String = "",
    val createDialogTitleError: String = "",
    val createDialogMessageError: String = "",
    val createDialogImageFileId: String? = null,
    val isUploadingImage: Boolean = false,
    // Image viewer (image URL when open, null when closed)
    val viewerImageUrl: String? = null,
    // Poll create fields
    val pollQuestion: String = "",
    val pollQuestionError: String = "",
    val pollOptions: List<String> = listOf("", ""),
    val pollOptionsError: String = "",
    val pollShowResultsToStudents: Boolean = false,
    val pollEndDateInput: String = "",
    // Targeting fields
    val targetType: String = "all",
    val selectedBatchId: Int? = null,
    val batchList: List<BatchListItem> = emptyList(),
    val isSending: Boolean = false,
    val showDeleteDialog: Boolean = false,
    val deleteAnnouncementId: Int? = null,
    val deletePollId: Int? = null,
    val isDeleting: Boolean = false,
    val smartNoticesEnabled: Boolean = false,
    val noticeDetails: Map<Int, NoticeDetailDto> = emptyMap(),
    val noticeStats: Map<Int, NoticeStatsDto> = emptyMap(),
)
