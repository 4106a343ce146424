/*
 * Holds one homework record for a batch as an immutable data class, so instances compare by value
 * and can be copied.
 */
package data.domain.useCaseModel

import data.domain.model.AttachmentFileInfo
import kotlinx.datetime.LocalDate

/**
 * The first seven fields are required; every later field defaults to an empty list, null or zero.
 */
data class HomeWorkModel(
    val homeWorkContainerId: Int,
    val batchId: Int,
    val batchName: String,
    val batchImage: Int,
    val homeWorkInfo: String,
    val date: LocalDate,
    val attachmentFileIds: List<AttachmentFileInfo> = emptyList(),
    val dueDate: LocalDate? = null,
    val subjectId: Int? = null,
    val subjectName: String? = null,
    val sectionId: Int? = null,
    val sectionName: String? = null,
    val submittedCount: Int = 0,
    val notSubmittedCount: Int = 0,
    val assignedCount: Int = 0
)
