/*
 * Room entity for one HomeWorkContainer row: a batch's homework text, attachments and optional due
 * date for a date.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import data.domain.model.AttachmentFileInfo
import kotlinx.datetime.LocalDate

@Entity(tableName = "HomeWorkContainer")
data class HomeWorkContainerEntity(

    @PrimaryKey(autoGenerate = false)
    var homeWorkContainerId: Int?,
    var batchId: Int,
    var date: LocalDate,
    var homeWorkInfo: String?,
    var attachmentFileIds: List<AttachmentFileInfo>? = null,
    var lastModified: Long,
    var dueDate: LocalDate? = null,
    var subjectId: Int? = null,
    var sectionId: Int? = null
)
