/*
 * Holds one homework entry for a student profile, linked to a batch and a batch-student relation.
 * Only date and status can be reassigned after creation; attachments default to an empty list, and
 * remarks, due date and subject default to null.
 */
package data.domain.useCaseModel

import data.domain.model.AttachmentFileInfo
import kotlinx.datetime.LocalDate

data class StudentProfileHomeworkModel(
    val homeWorkId: Int,
    val homeWorkContainerId: Int?,
    val batchImage: Int,
    val batchId: Int,
    val batchStudentRelationId: Int,
    val batchName: String?,
    val homeWorkInfo: String,
    var date: LocalDate,
    var status: Int,
    val attachmentFileIds: List<AttachmentFileInfo> = emptyList(),
    val teacherRemark: String? = null,
    val parentRemark:  String? = null,
    val dueDate: LocalDate? = null,
    val subjectName: String? = null

)
