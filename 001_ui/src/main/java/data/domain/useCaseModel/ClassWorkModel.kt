/*
 * Holds one class work entry with its batch details; info, date, teacher and attachments are vars,
 * so changing them changes equals and hashCode.
 */
package data.domain.useCaseModel

import data.domain.model.AttachmentFileInfo
import kotlinx.datetime.LocalDate

/**
 * Attachments default to an empty list and both subject fields to null when omitted.
 */
data class ClassWorkModel(
    val classWorkId : Int,
    val batchId : Int,
    val batchName : String,
    val batchImage : Int,
    var classWorkInfo : String,
    var date : LocalDate,
    var teacherName : String,
    var attachmentFileIds: List<AttachmentFileInfo> = emptyList(),
    val subjectId: Int? = null,
    val subjectName: String? = null,
)
