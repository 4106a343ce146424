/*
 * Describes homework set for a whole batch on one date, with attachments, an optional due date,
 * subject and section, and the student relations it covers.
 */
package data.domain.model

import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate

/**
 * Omitted lists default to empty, and lastModified defaults to the current epoch seconds.
 */
data class HomeWorkContainer(
    val homeWorkContainerId: Int?,
    val batchId: Int,
    val date: LocalDate,
    val homeWorkInfo: String?,
    val attachmentFileIds: List<AttachmentFileInfo> = emptyList(),
    val lastModified: Long = Clock.System.now().epochSeconds,
    val dueDate: LocalDate? = null,
    val subjectId: Int? = null,
    val sectionId: Int? = null,
    val batchStudentRelationIds: List<Int> = emptyList()
)
