/*
 * Holds one mutable class work record for a batch: its text, date, staff name, attachments (empty
 * by default), modification time and optional subject.
 */
package data.domain.model

import kotlinx.datetime.LocalDate

data class ClassWork(
    var classWorkId: Int?,
    var batchId: Int,
    var classWorkInfo: String,
    var date: LocalDate,
    var staffName: String,
    var attachmentFileIds: List<AttachmentFileInfo> = emptyList(),
    var lastModified: Long,
    var subjectId: Int? = null
)
