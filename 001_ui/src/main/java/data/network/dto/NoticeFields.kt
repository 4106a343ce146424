package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Wire shape of the "type-specific fields" union. Crosses the network, so it is a serializable DTO.
 * Every field is optional and falls back to its default when absent from the payload.
 */
@Serializable
data class NoticeFields(
    val examName: String? = null,
    val papers: List<ExamPaper> = emptyList(),
    val syllabus: String? = null,
    val fromDate: String? = null,
    val toDate: String? = null,
    val reopenDate: String? = null,
    val occasion: String? = null,
    val theme: String? = null,
    val eventDate: String? = null,
    val eventTime: String? = null,
    val venue: String? = null,
    val mapUrl: String? = null,
    val rsvp: Boolean = false,
    val dueDate: String? = null,
    val changeDate: String? = null,
    val changeKind: String? = null,
    val newTime: String? = null,
    val toppers: List<Topper> = emptyList(),
    val note: String? = null,
)
