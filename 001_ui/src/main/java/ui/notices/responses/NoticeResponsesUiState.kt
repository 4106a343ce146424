package ui.notices.responses

import data.network.dto.NoticeAudienceStudentDto
import ui.student.repository.model.StudentSearchItem

/**
 * Responses of a notice's audience; [filter] starts at "unseen".
 */
data class NoticeResponsesUiState(
    val title: String = "",
    val isLoading: Boolean = true,
    val students: List<NoticeAudienceStudentDto> = emptyList(),
    val filter: String = "unseen",
    val requireAck: Boolean = false,
    val hasRsvp: Boolean = false,
    val isReminding: Boolean = false,
    /** Pending students without the app, for the WhatsApp fallback. */
    val pendingWithoutApp: List<StudentSearchItem> = emptyList(),
    val isWhatsApping: Boolean = false,
)
