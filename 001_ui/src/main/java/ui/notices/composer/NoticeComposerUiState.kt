package ui.notices.composer

import data.domain.useCaseModel.BatchListItem
import data.network.dto.ExamOptionDto
import data.network.dto.NoticeFields
import org.jetbrains.compose.resources.StringResource
import ui.notices.common.NoticeCategory

/**
 * Immutable screen state for the notice composer. A default instance is a blank new notice: no
 * category, no batches, no attachments, not sending, no error. Changes go through copy(), and list
 * fields are read-only Lists, so editing a row means replacing the whole list. Dates and times are
 * plain strings, with "" meaning unset. addToCalendar defaults to true even though
 * calendarAvailable defaults to false.
 */
data class NoticeComposerUiState(
    /** When set, the composer edits this notice instead of publishing a new one. */
    val editId: Int? = null,
    /** Id of the scheduled (not-yet-sent) notice being edited; null otherwise. */
    val scheduledEditId: Int? = null,
    /** Where to go after a successful send. Null = default. */
    val afterSend: NoticeAfterSend? = null,
    /** Whether to notify recipients again; defaults on. */
    val notifyAgain: Boolean = true,
    /** Null = not applicable. */
    val poll: PollDraft? = null,
    /** `null` while no kind has been picked yet. */
    val category: NoticeCategory? = null,
    val title: String = "",
    val titleEdited: Boolean = false,
    val note: String = "",
    /** Category-specific fields. */
    val fields: NoticeFields = NoticeFields(),
    /** Paper rows; starts with one empty row. */
    val papers: List<PaperRow> = listOf(PaperRow()),
    /** Top-3 rows; starts with three empty rows. */
    val toppers: List<TopperRow> = listOf(TopperRow(), TopperRow(), TopperRow()),
    val fromDate: String = "",
    val toDate: String = "",
    /** category-specific single dates (kept separate from [fromDate]/[toDate]). */
    val reopenDate: String = "",
    val eventDate: String = "",
    val dueDate: String = "",
    val changeDate: String = "",
    val batchList: List<BatchListItem> = emptyList(),
    val selectedBatchIds: List<Int> = emptyList(),
    val batchQuery: String = "",
    val imageFileId: String? = null,
    val isUploadingImage: Boolean = false,
    /** Generic file attachment. */
    val attachmentFileId: String? = null,
    /** Display name of the attached file. */
    val attachmentName: String? = null,
    val isUploadingFile: Boolean = false,
    val isPinned: Boolean = false,
    /** Whether recipients are asked to acknowledge the notice. */
    val requireAck: Boolean = false,
    /** Expiry date; empty when unset. */
    val expiryDate: String = "",
    val scheduleEnabled: Boolean = false,
    val scheduleDate: String = "",
    val scheduleTime: String = "",
    val addToCalendar: Boolean = true,
    /** Whether calendar integration is available on this platform. */
    val calendarAvailable: Boolean = false,
    val examOptions: List<ExamOptionDto> = emptyList(),
    val showExamPicker: Boolean = false,
    val isLoadingExams: Boolean = false,
    val error: StringResource? = null,
    val isSending: Boolean = false,
)
